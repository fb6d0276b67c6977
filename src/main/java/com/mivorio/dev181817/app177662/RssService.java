package com.mivorio.dev181817.app177662;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.xml.parser.XmlFeedParser;
import com.xml.parser.XmlParseException;
import com.xml.parser.config.ElementConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;

/**
 * Each intent is handled in turn on one worker thread. The parser and the active request count are
 * static, so every instance of the service shares them.
 */
public class RssService extends IntentService {

    /**
     * Used to hold a reference to the currently executing parser.
     *
     */
    static private XmlFeedParser parser = null;

    /**
     * Used to determine when the last of the feed requests has finished
     * so that we can send the "processed" signal.
     *
     */
    static private int activeCount = 0;

    /**
     * The database ID for the channel we are working on.
     *
     */
    private long channelId = -1;

    /**
     * The URL for the channel we are working on.
     *
     */
    private String url = "";

    /**
     * A handle to use for sending toasts in a thread safe manner.
     *
     */
    private WeakReference handler = null;

    /**
     * The channelStore where parsed items will be stored.
     *
     */
    private FeedItem channelStore = null;
    
    /**
     * The class that will help us construct the parser based on the type of XML that is being parsed.
     *
     */
    private FeedMapping parserFactory = new FeedMapping();

    public RssService() {
        // The name passed to IntentService names its worker thread.
        super("RssService");
    }

    /**
     * Sends a toast to the user with the supplied text.
     */
    private void showError(String err) {
        // The Handler is held weakly. If it has been collected, the error is dropped without a
        // toast.
        if(handler != null) {
            Handler h = (Handler)handler.get();
            if(h != null) {
                h.post(new ToastRunnable(this, err));
            }
        }
    }

    @Override
    public void onCreate() {
    	super.onCreate();
    	// A Handler created here binds to the main thread's Looper, so toasts posted from the
    	// worker thread run on the UI thread.
    	handler = new WeakReference(new Handler());
    }

    @Override
    public void onDestroy() {
    	// This stops a parse that is still running when the service is destroyed.
    	if(parser!=null)
    	{
    		parser.stop();
    		parser = null;
    	}
    	super.onDestroy();
    }

    /**
     * Downloads the feed named in the intent and parses it into the channel
     * store, broadcasting when processing starts and when the last running
     * request has finished.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        url = "";
        if (extras != null) {
            // Bundle getters return 0 or false for missing keys, so an intent without CHANNEL_ID
            // uses channel 0.
            channelId = extras.getLong("CHANNEL_ID");
            url = extras.getString("URL");
            boolean mediaEnabled = extras.getBoolean("MEDIA_SUPPORT");
            boolean flickrActivity = extras.getBoolean("FLICKR_ACTIVITY", false);
            boolean youTube = extras.getBoolean("YOU_TUBE_FEED", false);
            if(youTube)
            {
                // Media support is turned off for YouTube feeds.
                mediaEnabled = false;
            }
            
            // FEED_STARTING is sent before any network work, with the URL and STARTING=true.
            Intent broadcast = new Intent();
            broadcast.setAction("com.mivorio.dev181817.app177662.intent.action.FEED_STARTING");
            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
            broadcast.putExtra("URL", url);
            broadcast.putExtra("STARTING", true);
            sendBroadcast(broadcast);
            
            // This is incremented before the work and decremented after both branches, so
            // FEED_PROCESSED is sent only when the count is back at zero.
            ++activeCount;

            // The FLICKR_ACTIVITY branch uses its own user agent and skips format sniffing. It
            // always parses with RssItemConfig(true) and media enabled.
            if(!flickrActivity){
                channelStore = new FeedItem(getContentResolver(), channelId);

                // Set the user agent for the request.
                System.setProperty("httpclient.useragent", "Mozilla/5.0 (com.mivorio.dev181817.app177662)");
                DefaultHttpClient client = new DefaultHttpClient();
                HttpParams params = client.getParams();
                InputStream is = null;
                PushbackInputStream bis = null;
                try {
                    HttpGet get = new HttpGet(url);
                    
                    // A socket read that waits 10000 ms (10 s) for data fails with an IOException.
                    params.setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(10000));
                    params.setParameter(CoreProtocolPNames.USER_AGENT, "Mozilla/5.0 (com.mivorio.dev181817.app177662)");
                    // Redirects are not followed, so the body of a 3xx response is what gets read.
                    HttpClientParams.setRedirecting(params, false);
                    
                    HttpResponse response = client.execute(get);
                    is = response.getEntity().getContent();
                    Header contentEncoding = response.getFirstHeader("Content-Encoding");
                    // The stream is decompressed only when the server declares gzip; the header
                    // value is matched case-insensitively.
                    if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                        is = new GZIPInputStream(is);
                    }
                    
                    try {
                        // The pushback buffer must be at least as large as the peek so that every
                        // peeked byte can be unread.
                        bis = new PushbackInputStream(is, 1024);
                        // Peek at the start of the document to find out which feed format it uses.
                        byte[] peek = new byte[1024];
                        // A single read may return fewer than 1024 bytes, or -1 at end of stream;
                        // Math.max turns -1 into an empty string. Only this first chunk is
                        // searched for the root tag.
                        int peekLength = bis.read(peek);
                        String peekString = new String(peek, 0, Math.max(peekLength, 0));
                        boolean foundRdf = peekString.contains("<rdf:RDF");
                        boolean foundFeed = peekString.contains("<feed");
                        boolean foundRss = peekString.contains("<rss");
                        // Unreading puts the peeked bytes back, so the parser sees the document
                        // from its first byte.
                        if (peekLength > 0) {
                            bis.unread(peek, 0, peekLength);
                        }
                        
                        ArrayList handlers = new ArrayList();
                        
                        //add the handlers to the list
                        if ( foundRdf ) {
                            //Add configs for both the channel and the item
                            parserFactory.addHandlers(handlers, new RdfChannelHandlers(), mediaEnabled, youTube);
                            parserFactory.addHandlers(handlers, new RdfItemHandlers(), mediaEnabled, youTube);
                        }
                        if ( foundRss ){
                            parserFactory.addHandlers(handlers, new RssItemConfig(false), mediaEnabled, youTube);
                        }
                        if ( foundFeed ){
                            parserFactory.addHandlers(handlers, new ChannelHandlers(), mediaEnabled, youTube);
                        }
                        
                        ElementConfig[] configs = (ElementConfig [])handlers.toArray(new ElementConfig[handlers.size()]);
                        
                        //Create the parser and run it
                        XmlFeedParser nextParser = new XmlFeedParser(configs);
                        // The static field is set before parsing so that onDestroy can stop this
                        // parser mid-parse.
                        parser = nextParser;
                        nextParser.parse(bis, channelStore);
                    } catch (XmlParseException see) {
                        showError("Error parsing XML");
                    } catch (Exception e){
                        showError(e.getMessage());
                    } finally {
                        if (bis != null) {
                            bis.close();
                        }
                        // This is reached only after the assignment above, so is is non-null here.
                        // A failure to close propagates to the IOException handler below.
                        is.close();
                    }
                    
                } catch (UnknownHostException uhe) {
                    // UnknownHostException is a subclass of IOException, so it has to be caught
                    // first.
                    showError("Unable to resolve host, your data connection appears to be unavailable.");
                } catch(IOException ioe) {
                    showError(ioe.getMessage());
                } catch (IllegalArgumentException iae) {
                    // HttpGet throws IllegalArgumentException for a URL it cannot parse; the
                    // message is shown as is.
                    showError(iae.getMessage());
                } catch(IllegalStateException ise) {
                    showError("Invalid URL unable to process data.");
                }
                client.getConnectionManager().shutdown();
            } else {
                channelStore = new FeedItem(getContentResolver(), channelId);

                // Set the user agent for the request.
                System.setProperty("httpclient.useragent", "com.mivorio.dev181817.app177662");
                DefaultHttpClient client = new DefaultHttpClient();
                HttpParams params = client.getParams();
                InputStream is = null;
                PushbackInputStream bis = null;
                try {
                    HttpGet get = new HttpGet(url);
                    
                    params.setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(10000));
                    HttpClientParams.setRedirecting(params, false);
                    
                    HttpResponse response = client.execute(get);
                    is = response.getEntity().getContent();
                    Header contentEncoding = response.getFirstHeader("Content-Encoding");
                    if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                        is = new GZIPInputStream(is);
                    }
                    
                    try {
                        bis = new PushbackInputStream(is, 1024);

                        ArrayList handlers = new ArrayList();

                        //add the handlers to the list
                        parserFactory.addHandlers(handlers, new RssItemConfig(true), true, false);
                        ElementConfig[] configs = (ElementConfig[])handlers

                                .toArray(new ElementConfig[handlers.size()]);

                        //Create the parser and run it
                        XmlFeedParser nextParser = new XmlFeedParser(configs);
                        // The static field is set before parsing so that onDestroy can stop this
                        // parser mid-parse.
                        parser = nextParser;
                        parser.parse(bis, channelStore);
                    } catch (XmlParseException see) {
                        showError("Error parsing XML");
                    } catch (Exception e){
                        showError(e.getMessage());
                    } finally {
                        if (bis != null) {
                            bis.close();
                        }
                        is.close();
                    }
                    
                } catch (UnknownHostException uhe) {
                    // UnknownHostException is a subclass of IOException, so it has to be caught
                    // first.
                    showError("Unable to resolve host, your data connection appears to be unavailable.");
                } catch(IOException ioe) {
                    showError(ioe.getMessage());
                } catch (IllegalArgumentException iae) {
                    showError(iae.getMessage());
                } catch(IllegalStateException ise) {
                    showError("Invalid URL unable to process data.");
                }
                client.getConnectionManager().shutdown();
            }
            
            //Keep track of the number of feed requests and if it
            //is zero we can signal that the load has been completed.
            if (--activeCount == 0) {
                broadcast = new Intent();
                broadcast.setAction("com.mivorio.dev181817.app177662.intent.action.FEED_PROCESSED");
                broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                broadcast.putExtra("URL", url);
                broadcast.putExtra("STARTING", false);
                sendBroadcast(broadcast);
            }

            //Release the reference to the parser.
            if (parser != null) {
                // Clearing the field means onDestroy no longer stops a parser that has already
                // finished.
                parser = null;
            }
        }
    }
}
