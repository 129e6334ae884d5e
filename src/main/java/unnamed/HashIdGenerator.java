/*
 * Turns content into an id: the decimal text of its String hashCode, so equal content always gets
 * the same id.
 */
package unnamed;

public class HashIdGenerator implements IdGenerator {

    @Override
    public String generate(String content) {
        return String.valueOf(content.hashCode());
    }

}
