/*
 * Keeps a per-day set of packages whose latest matching event had result code 20001 together with
 * a decoded optimal-package value. It blocks a set percentage of later actions on those packages.
 * onPackageEvent adds a package on that result and removes it on any other result for the same
 * action. checkBlocked returns 5 with probability limit/100 when the optimal package is in the
 * configured list. Both methods do nothing until setConfig supplies a non-empty list, and both
 * empty the set when the calendar day changes.
 */
package com.telmeno.core;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import unnamed.StringDecoder;

public class PackageInstallLimiter implements InstallEventListener {
    private int limit;
    private List<String> packages;
    private final int targetEvent = 20001;
    private final String keyPrefix = StringDecoder.decode("");
    /**
     * -1 means no day seen yet. The first check only records the day and keeps the set.
     */
    private int lastDay = -1;
    private Set<String> blockedSet = new HashSet<>();
    private boolean enabled = false;

    public PackageInstallLimiter(){
    }

    @Override
    public void onPackageChanged(String scene, String pkg, String action) {
        
    }

    private void resetDailyIfNeeded() {
        Calendar now = Calendar.getInstance();
        // The day key is year × 1000 + day of year. The key is unique per day because the day of
        // year never exceeds 366.
        int day = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
        if (lastDay == -1) {
            lastDay = day;
            return;
        }
        if (lastDay != day) {
            lastDay = day;
            blockedSet.clear();
        }
    }

    @Override
    public void onPackageEvent(String scene, String pkg, String action, int resultCode, String optimalPkg) {
        if(!enabled){
            return;
        }
        if (!StringDecoder.decode("").equals(action)) return;
        resetDailyIfNeeded();
        if (resultCode == targetEvent && StringDecoder.decode("").equals(optimalPkg)) {
            // add returns false for a package already present, so only the first insertion is
            // logged.
            if(blockedSet.add(keyOf(pkg))){
                ModuleDispatcher.getInstance().logInfo(StringDecoder.decode(""), StringDecoder.decode("") + pkg + "   " + scene);
            }
        } else {
            if(blockedSet.remove(keyOf(pkg))){
                ModuleDispatcher.getInstance().logInfo(StringDecoder.decode(""), StringDecoder.decode("") + pkg + "   " + scene + resultCode + "  " + optimalPkg );
            }
        }
    }

    @Override
    public int checkBlocked(String pkg, String action, String optimalPkg, boolean isSilent, boolean interceptMatch) {
        if(!enabled){
            return 0;
        }
        if (!StringDecoder.decode("").equals(action)) return 0;
        // Silent actions, actions already matched by interception, and an empty optimal package
        // are never blocked.
        if (isSilent || interceptMatch || TextUtils.isEmpty(optimalPkg)) return 0;
        if(packages == null || !packages.contains(optimalPkg)){
            return 0;
        }
        resetDailyIfNeeded();
        if (blockedSet.contains(keyOf(pkg))) {
            Random random = new Random();
            // r runs from 0 to 99, so a limit of 30 blocks about 30% of checks. A limit of 0 or
            // less never blocks, and 100 or more always blocks.
            int r = random.nextInt(100);
            if (r < limit) {
                ModuleDispatcher.getInstance().logInfo(StringDecoder.decode(""), StringDecoder.decode("") + pkg);
                return 5;
            }else{
                ModuleDispatcher.getInstance().logInfo(StringDecoder.decode(""), StringDecoder.decode("") + pkg);
            }
        }
        return 0;
    }

    public void setConfig(int limit, List<String> packages){
        this.limit = limit;
        this.packages = packages;
        // Only a non-empty package list enables the limiter; a limit alone does nothing.
        enabled = packages != null && packages.size() > 0;
        ModuleDispatcher.getInstance().logInfo(StringDecoder.decode(""),
                StringDecoder.decode("") + limit + StringDecoder.decode("") + (packages != null ? packages.toString() : StringDecoder.decode(""))
                        + StringDecoder.decode("") + StringDecoder.decode(enabled ? "" : "") + StringDecoder.decode(""));
    }

    /**
     * Identity mapping; this one key serves add, remove and contains.
     */
    private String keyOf(String pkg) {
        return pkg;
    }

}
