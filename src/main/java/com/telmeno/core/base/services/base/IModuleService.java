/*
 * Lets a module service run setup with the Application; default does nothing.
 */
package com.telmeno.core.base.services.base;

import android.app.Application;

public interface IModuleService {

    default void init(Application application) {
    }
}
