/*
 * One-method callback; the implementer decides what loading the feed again involves.
 */
package com.mivorio.dev181817.app177662;

/**
 * Told when the user asks for the feed to be loaded again.
 */
interface ReloadListener {
   void onReload();
}
