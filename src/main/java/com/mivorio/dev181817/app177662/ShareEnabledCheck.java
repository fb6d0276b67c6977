/*
 * Callback that answers whether sharing is currently allowed.
 */
package com.mivorio.dev181817.app177662;

public interface ShareEnabledCheck {
   boolean isEnabled();
}
