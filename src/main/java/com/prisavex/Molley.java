/*
 * Application subclass that sets up analytics crash reporting at startup and owns one lazily built
 * Volley request queue and image loader for the whole app. Static getters expose the instance and
 * the tracker, both set in onCreate, which runs before any activity, so other classes reach them
 * without a context. The two POST helpers wrap a form map in a string request, pass the reply or
 * error to a ResponseCallback together with the request tag, and differ only in timeout.
 * reportException sends a fatal exception hit with the stack trace plus device and firmware
 * fields.
 */
package com.prisavex;

import android.app.Application;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bondrr.viberfriends.chat.R;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

public class Molley extends Application{

    public static final String TAG = Molley.class.getSimpleName();
    /**
     * Static so that AppUtils and reportException can send hits without a context; null until
     * onCreate runs.
     */
    static Tracker tracker;
    static GoogleAnalytics analytics;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private static Molley instance;

    public static synchronized Tracker getTracker() {
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(R.xml.app_tracker);

        // Installed first and wrapping the previous default handler, so an uncaught exception on
        // any thread reaches analytics before the old default behaviour runs.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(tracker, Thread.getDefaultUncaughtExceptionHandler(), this));

        // Report crashes on the main thread with device details, then hand over to the previous handler
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.currentThread().getUncaughtExceptionHandler();
        // This handler covers only the thread running onCreate, the main thread; other threads use
        // only the default handler set above.
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Molley.reportException(e);
                defaultHandler.uncaughtException(t, e);
            }
        });
    }

    public static synchronized Molley getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        // Built on first use from the application context, so the queue is tied to the app and not
        // to any activity.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        // Called for its side effect: it makes sure requestQueue is non-null before the
        // ImageLoader is built from the field directly.
        getRequestQueue();
        if (imageLoader == null)
            imageLoader = new ImageLoader(this.requestQueue, new BitmapLruCache());
        return imageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so every request carries a tag that cancelAll can
        // target as a group.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public void loadImage(String url, final ImageView view) {
        // Errors are ignored. The listener can be called first with a null bitmap while loading
        // and again when the image arrives, so only a non-null bitmap is set.
        getImageLoader().get(url, new ImageLoader.ImageListener() {
            @Override public void onErrorResponse(VolleyError error) {}
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null)
                    view.setImageBitmap(response.getBitmap());
            }
        });
    }

    public void loadNetworkImage(String url, NetworkImageView view) {
        view.setImageUrl(url, getImageLoader());
    }

    /**
     * Sends data as form fields and passes tag back in both callbacks, so one callback object can
     * serve several requests. getParams returns the caller's own map, which Volley reads when it
     * builds the body. error.getMessage() can be null.
     */
    public void postRequest(String url, final Map<String, String> data, final ResponseCallback callback, final String tag) {
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callback.onSuccess(response, tag);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error.getMessage(), tag);
                    }

                }) {
            @Override
            protected Map<String, String> getParams() {
                return data;
            };
        };
        // Uses a 10 s timeout with one retry; with a multiplier of 1.0 the retry's timeout is
        // 10000 + 10000*1.0 = 20 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        addToRequestQueue(request, tag);
    }

    public void postRequestWithLongTimeout(String url, final Map<String, String> data, final ResponseCallback callback, final String tag) {
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callback.onSuccess(response, tag);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error.getMessage(), tag);
                    }

                }) {
            @Override
            protected Map<String, String> getParams() {
                return data;
            }
        };
        // Same as postRequest but with 60 s, and 120 s on the single retry, for slower calls.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        addToRequestQueue(request, tag);
    }

    /**
     * Relies on getTracker(), so it needs Molley.onCreate to have run.
     */
    public static void reportException(final Throwable cause) {
        final String stacktrace;
        {
            // Prints the full stack trace, causes included, into a string.
            StringWriter result = new StringWriter();
            PrintWriter printWriter = new PrintWriter(result);
            cause.printStackTrace(printWriter);
            stacktrace = result.toString();
        }
        final String brand = android.os.Build.BRAND;
        final String device = android.os.Build.DEVICE;
        final String model = android.os.Build.MODEL;
        String id = android.os.Build.ID;
        String product = android.os.Build.PRODUCT;
        String sdk = android.os.Build.VERSION.SDK;
        String release = android.os.Build.VERSION.RELEASE;
        String incrementalRelease = android.os.Build.VERSION.INCREMENTAL;
        // Always marked fatal, whoever calls it, unlike the non-fatal hit sent from
        // AppUtils.getDeviceDebugInfo.
        getTracker().send(new HitBuilders.ExceptionBuilder().setDescription(
                        "************ CAUSE OF ERROR ************\n\n" +
                        stacktrace +
                        "\n************ DEVICE INFORMATION ***********\n" +
                        "Brand: " +
                        brand +
                        "\n" +
                        "Device: " +
                        device +
                        "\n" +
                        "Model: " +
                        model +
                        "\n" +
                        "Id: " +
                        id +
                        "\n" +
                        "Product: " +
                        product +
                        "\n" +
                        "\n************ FIRMWARE ************\n" +
                        "SDK: " +
                        sdk +
                        "\n" +
                        "Release: " +
                        release +
                        "\n" +
                        "Incremental: " +
                        incrementalRelease +
                        "\n"
        ).setFatal(true).build());
    }

}
