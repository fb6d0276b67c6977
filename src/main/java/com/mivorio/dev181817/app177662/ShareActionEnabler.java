/*
 * Reports sharing as enabled only when the provider has a shareEnabledCheck set and that check
 * returns true; with none set it returns false.
 */
package com.mivorio.dev181817.app177662;

final class ShareActionEnabler implements ShareVisibilityCheck {
   final ShareActionProvider provider;

   ShareActionEnabler(ShareActionProvider provider) {
      this.provider = provider;
   }

   @Override
   public final boolean isEnabled() {
      boolean enabled = false;
      if(this.provider.shareEnabledCheck != null) {
         enabled = this.provider.shareEnabledCheck.isEnabled();
      }

      return enabled;
   }
}
