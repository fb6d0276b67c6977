/*
 * Consulted by ShareIntentFactory.chooseActivity after the targeted intent is built.
 */
package com.mivorio.dev181817.app177662;

/**
 * Asked before a chosen share target is started; true means the choice is taken care of and
 * nothing is started.
 */
interface ShareVisibilityCheck {
   boolean isEnabled();
}
