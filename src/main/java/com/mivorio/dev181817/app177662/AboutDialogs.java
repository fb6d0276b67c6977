/*
 * Builds the app's About dialog from an inflated layout, then wraps it in an AlertDialog that has
 * a single OK button. The layout gets version text, linked developer and blurb text, two click
 * targets and an analytics notice. create does the inflation and wiring, and it records an
 * analytics event on each call. updateAnalyticsNotice can later re-sync the notice's visibility on
 * a dialog that is already built. Every view lookup is null-checked, so a layout lacking any of
 * these ids still yields a dialog.
 */
package com.mivorio.dev181817.app177662;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

final class AboutDialogs {
   static AlertDialog create(Context ctx) {
      String title = String.format("About %s", ctx.getString(R.string.app_name));
      // The themed wrapper is used both for inflation and for the Builder, so the layout and the
      // dialog frame share the AboutDialog style.
      ContextThemeWrapper wrapper = new ContextThemeWrapper(ctx, R.style.AboutDialog);
      View view = View.inflate(wrapper, R.layout.about_dialog, null);
      TextView versionView = (TextView)view.findViewById(R.id.app_version);
      if(versionView != null) {
         // The version resource is formatted with getVersionName's result and then parsed as HTML;
         // that result is empty when the package lookup fails.
         versionView.setText(Html.fromHtml(ctx.getString(R.string.about_dialog_app_version, getVersionName(ctx))));
      }

      TextView devView = (TextView)view.findViewById(R.id.app_developer);
      if(devView != null) {
         // LinkMovementMethod lets links inside the HTML text respond to taps; without it the
         // anchors render but do nothing.
         devView.setMovementMethod(LinkMovementMethod.getInstance());
         devView.setText(Html.fromHtml(ctx.getString(R.string.about_dialog_developed_by_as_link)));
         devView.setVisibility(View.VISIBLE);
      }

      // One listener instance is shared by the logo and the banner below.
      AboutLinkOpener clickListener = new AboutLinkOpener(ctx);
      View separator = view.findViewById(R.id.about_separator);
      if(separator != null) {
         separator.setVisibility(View.GONE);
      }

      TextView mivorioText = (TextView)view.findViewById(R.id.about_mivorio);
      if(mivorioText != null) {
         mivorioText.setMovementMethod(LinkMovementMethod.getInstance());
         mivorioText.setText(Html.fromHtml(ctx.getString(R.string.about_dialog_mivorio_blurb)));
      }

      View logoButton = view.findViewById(R.id.mivorio_logo);
      if(logoButton != null) {
         logoButton.setOnClickListener(clickListener);
      }

      View banner = view.findViewById(R.id.mivorio_banner);
      if(banner != null) {
         banner.setOnClickListener(clickListener);
      }

      View analytics = view.findViewById(R.id.analytics_notice);
      if(analytics != null) {
         analytics.setVisibility(AnalyticsHelper.isEnabled(ctx)?View.VISIBLE:View.GONE);
      }

      // Recorded on every call to create, whether or not the returned dialog is later shown.
      AnalyticsHelper.trackEvent("About Dialog", "Shown");
      // The null listener on the OK button means it only dismisses the dialog.
      return (new AlertDialog.Builder(wrapper)).setTitle(title).setView(view).setPositiveButton(android.R.string.ok, null).setIcon(R.drawable.ic_launcher_icon).create();
   }

   static void updateAnalyticsNotice(Dialog dlg) {
      // The preference is read only when analytics is available; otherwise the notice keeps the
      // visibility that create gave it from isEnabled at build time.
      if(AnalyticsHelper.isAvailable()) {
         View analytics = dlg.findViewById(R.id.analytics_notice);
         if(analytics != null) {
            analytics.setVisibility(AnalyticsHelper.isEnabled(dlg.getContext())?View.VISIBLE:View.GONE);
         }
      }

   }

   /**
    * Returns an empty string when the package is not found.
    */
   private static String getVersionName(Context ctx) {
      String version = "";
      PackageManager pm = ctx.getPackageManager();

      try {
         PackageInfo info = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
         version = info.versionName;
      } catch (PackageManager.NameNotFoundException ex) {
         ;
      }

      return version;
   }
}
