/*
 * Holds the app's single analytics library object and tracker, which AnalyticsHolder creates and
 * getInstance returns. init must run first, because until it sets analytics and tracker, calls to
 * track, opt out or add consent callbacks do nothing. Opt-out changes travel both ways:
 * setAppOptOut passes them into the library, and the library reports them back through consent
 * callbacks. Each path stores the inverse flag as enable_analytics.
 */
package com.mivorio.dev181817.app177662;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.analytics.tracking.android.ap;
import com.google.analytics.tracking.android.bn;
import com.google.analytics.tracking.android.s;
import com.google.analytics.tracking.android.v;

public final class AnalyticsTracker {
    private static boolean enabled = true;
    private ap analytics  = null;
    private bn tracker = null;
    private Context context = null;
    
    AnalyticsTracker()
    {
        // only AnalyticsHolder creates the single instance
    }
    
    public static AnalyticsTracker getInstance()
    {
        return AnalyticsHolder.instance;
    }
    
    public final void init(Context con)
    {
        // This is read before context is set, so the consent callback and exception handler are
        // installed only once; if con is null, context stays null and a later call still counts as
        // the first.
        boolean firstCall = context == null;
        if(con!=null && enabled)
        {
            context = con.getApplicationContext();
            analytics = ap.a(con);
            tracker = analytics.a("UA-00000000-0");
            tracker.a(true);
            tracker.b("3.0.6");
        }
        if(firstCall)
        {
            if(tracker!=null)
            {
                addConsentCallback(new AnalyticsConsentListener(this));
                v.a().a(300);
                // The current default handler is passed in, so the new handler receives it instead
                // of dropping it.
                Thread.setDefaultUncaughtExceptionHandler
                    (new s(tracker, v.a(), Thread.getDefaultUncaughtExceptionHandler()));
            }
        }
    }
    
    public final void addConsentCallback(ConsentCallback cb)
    {
        // The callback is wrapped in an adapter, and it is dropped if init has not yet set
        // analytics.
        if(analytics!=null)
            analytics.a(new AnalyticsCallbackAdapter(this, cb));
    }
    
    public final void trackScreen(String name)
    {
        if(tracker!=null && enabled)
            tracker.c(name);
    }
    
    public final void trackEvent(String category, String action, String label, Long value)
    {
        if(tracker!=null && enabled)
            tracker.a(category, action, label, value);
    }
    
    public final void setAppOptOut(boolean optOut)
    {
        if(analytics!=null)
        {
            analytics.b(optOut);
            // The inverse is stored, so optOut=true writes enable_analytics=false.
            saveEnabledPreference(!optOut);
        }
    }
    
    public final bn getTracker()
    {
        return tracker;
    }
    
    public final void saveEnabledPreference(boolean enabled)
    {
        // Nothing is written before init has set context.
        if(context!=null)
        {
            SharedPreferences prefs = context.getSharedPreferences
                ("com.mivorio.dev181817.app177662.GlobalAnalyticsPreferences", Context.MODE_PRIVATE);
            if(prefs!=null)
            {
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("enable_analytics", enabled);
                edit.commit();
            }
        }
    }
    
    public final void trackDummyEvent()
    {
        trackEvent("","","",Long.valueOf(0));
    }
}
