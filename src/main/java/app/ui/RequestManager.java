/*
 * Sends HTTP requests for one base URL and keeps the authentication state they share. execute
 * merges default headers into the request and runs a RequestTask. handleResponse lowercases the
 * response header names and handles a 401 by reauthenticating at most once per rejected token,
 * which may rerun the task. It then counts failures and delivers the result through a notifier,
 * posted to the given Handler or run on a new thread.
 */
package app.ui;

import android.os.Handler;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class RequestManager
{
  /**
   * Cap on the number of remembered rejected tokens.
   */
  static int maxTokens = 5;
  
  private static int maxRequestTimes = 5;
  
  public URL url = null;
  
  private String label = null;
  
  private HashMap headers = null;
  
  private int poolSize = 5;
  
  private String token = null;
  
  public AuthHandler authHandler = null;
  
  public RequestExecutor executor = null;
  
  private int maxFailures = 5;
  
  AtomicInteger failureCount = null;
  
  private ArrayList requestTimes = null;

  /**
   * Tokens that have already drawn a 401, so each one triggers reauthentication only once.
   */
  ArrayList tokens = null;
  
  /**
   * Guards tokens in handleResponse; it is a separate monitor from the instance that the
   * synchronized methods lock.
   */
  Object lock = new Object ();
  
  
  static void postCallback (RequestManager manager, ResponseCallback callback, Handler handler)
  {
    CallbackNotifier notifier = new CallbackNotifier (manager, callback);
    
    if (handler != null)
    {
      handler.post (notifier);
      return;
    }
    
    new Thread (notifier).start ();
  }
  
  static void handleResponse (RequestManager manager, HttpResponse2 response, RequestBody body, RequestTask task, ResponseCallback callback, Handler handler)
  {
    if (response != null)
    {
      Map responseHeaders = response.headers;
      
      if (responseHeaders != null && responseHeaders.size () != 0)
      {
        // Header names are stored in lower case
        HashMap lowered = new HashMap ();
        
        for (Map.Entry entry : (Set<Map.Entry>) responseHeaders.entrySet ())
        {
          String key = (String) entry.getKey ();
          List value = (List) entry.getValue ();
          
          // Entries with a null key are dropped, and names that differ only in case overwrite each
          // other.
          if (key != null)
          {
            lowered.put (key.toLowerCase (), value);
          }
        }
        
        response.headers = lowered;
      }
    }
    
    boolean retry = false;
    
    if (response != null)
    {
      if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED)
      {
        synchronized (manager.lock)
        {
          String usedToken = body.token;
          
          // A request sent without a token is tracked under a fixed placeholder, so untokened 401s
          // also reauthenticate only once.
          if (usedToken == null)
          {
            usedToken = "no-token";
          }
          
          int index = -1;
          
          for (int i = 0; i < manager.tokens.size (); i++)
          {
            if (((String) manager.tokens.get (i)).equals (usedToken))
            {
              index = i;
            }
          }
          
          boolean known = index != -1;
          
          // Reauthenticate only once per rejected token
          if (! known && manager.authHandler != null)
          {
            // Pauses the executor first; the result of reauthenticate decides whether this task
            // runs again.
            manager.executor.pause ();
            retry = manager.authHandler.reauthenticate (manager);
          }
          
          if (! known)
          {
            // At the cap, the last entry, which is the most recently added, is removed first.
            if (manager.tokens.size () >= maxTokens)
            {
              manager.tokens.remove (manager.tokens.size () - 1);
            }
            
            manager.tokens.add (usedToken);
          }
        }
      }
      
      if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED)
      {
        // Every 401 counts, whether retried or not. With maxFailures 5, each 401 from the fifth on
        // makes isAvailable false and calls onUnavailable.
        manager.failureCount.incrementAndGet ();
        
        if (manager.authHandler != null && ! manager.isAvailable ())
        {
          manager.authHandler.onUnavailable (manager);
        }
      }
      
      if (retry)
      {
        // The retry runs on the current thread, and no callback is sent for this response.
        task.run ();
        return;
      }
      
      ResponseNotifier notifier = new ResponseNotifier (manager, callback, response, body);
      
      if (handler != null)
      {
        handler.post (notifier);
        return;
      }
      
      new Thread (notifier).start ();
      return;
    }
    
    // A null response goes straight to NoResponseNotifier, with no header or 401 handling.
    NoResponseNotifier notifier = new NoResponseNotifier (manager, callback, body);
    
    if (handler != null)
    {
      handler.post (notifier);
      return;
    }
    
    new Thread (notifier).start ();
  }
  
  
  public RequestManager (String url, String label, HashMap headers)
  {
    try
    {
      this.url = new URL (url);
    }
    catch (MalformedURLException e)
    {
      ErrorLevel level = ErrorLevel.INFO;
    }
    
    this.label = label;
    this.headers = headers;
        
    this.poolSize = 5;
    this.maxFailures = 5;
    this.failureCount = new AtomicInteger (0);
    
    this.requestTimes = new ArrayList ();
    
    this.tokens = new ArrayList ();
    
    this.executor = new RequestExecutor (poolSize, poolSize, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable> ());
  }
  
  public final synchronized void resetFailures ()
  {
    this.failureCount.set (0);
  }
  
  public final synchronized boolean isAvailable ()
  {
    return this.failureCount.get () < this.maxFailures;
  }
  
  public final synchronized boolean isRateLimited ()
  {
    // True only with five recorded times, none older than 300000 ms. Five tokens set within two
    // minutes give true until the first of them is over five minutes old.
    if (this.requestTimes.size () >= maxRequestTimes)
    {
      Date now = new Date ();
      
      for (int i = 0; i < requestTimes.size (); i++)
      {
        Date time = (Date)this.requestTimes.get (i);
        
        // One older than five minutes: fewer than five in the last five minutes
        if ((now.getTime () - time.getTime ()) > 300000L)
        {
          return false;
        }
      }
      
      return true;
    }
    
    return false;
  }
  
  /**
   * A non-null token records a timestamp, capped at 5 entries by dropping the oldest. Null clears
   * the history.
   */
  public final synchronized void setToken (String token)
  {
    this.token = token;
    
    if (this.token != null)
    {
      if (this.requestTimes.size () >= maxRequestTimes)
      {
        this.requestTimes.remove (0);
      }
      
      this.requestTimes.add (new Date ());
    }
    else
    {
      this.requestTimes = new ArrayList ();
    }
  }
  
  final synchronized String getToken ()
  {
    return this.token;
  }
  
  public final RequestBody execute (HttpRequestData request, ResponseCallback callback, Handler handler)
  {
    // Default headers overwrite request headers that have the same key.
    applyHeaders (request);
    
    RequestBody body = new RequestBody ();
    TaskResultListener listener = new TaskResultListener (this, body, callback, handler);
    
    // The listener and the task refer to each other, and the same body instance goes to both and
    // is returned.
    RequestTask task = listener.task = new RequestTask (this, request, listener, body, callback, handler);
    
    // Runs on the caller's thread; body is returned once run returns.
    task.run ();
    
    return body;
  }
  
  private void applyHeaders (HttpRequestData request)
  {
    if (this.headers == null)
    {
      return;
    }
    
    for (String key : (Set<String>) this.headers.keySet ())
    {
      request.headers.put (key, this.headers.get (key));
    }
  }
}
