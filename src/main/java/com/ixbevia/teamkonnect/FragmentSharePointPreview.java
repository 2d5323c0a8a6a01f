package com.ixbevia.teamkonnect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a history-wall document in place (HistoryWallAdapter.GotoSharePointPreview): the page at
 * the argument "ARG_URL", loaded in a web view that keeps its links inside it.
 */
public class FragmentSharePointPreview extends Fragment {
    public static final String MODULE = "FragmentSharePointPreview";
    public static String TAG = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "onCreateView";
        Log.d(MODULE, TAG);
        WebView webView = (WebView) inflater.inflate(R.layout.fragment_sharepoint_preview, container, false);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        if (getArguments() != null) {
            webView.loadUrl(getArguments().getString("ARG_URL", ""));
        }
        return webView;
    }
}
