package com.mivorio.dev181817.app177662;

import android.view.View;

/**
 * Opens a link that is fixed when the listener is created, by calling the owner's openLink on
 * every click.
 */
final class AboutLinkListener implements View.OnClickListener {
    /** The owner. */
    final About13323 owner;

    /** The link. */
    final String link;

    /**
     * Instantiates a new link listener.
     *
     * @param owner
     *            the owner
     * @param link
     *            the link to open
     */
    AboutLinkListener(About13323 owner, String link) {
        this.owner = owner;
        this.link = link;
    }

    /**
     * Opens the link.
     *
     * @param v
     *            the clicked view
     */
    @Override
    public final void onClick(View v) {
       owner.openLink(link);
    }
}
