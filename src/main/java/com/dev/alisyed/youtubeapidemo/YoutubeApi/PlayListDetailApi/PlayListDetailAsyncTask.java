package com.dev.alisyed.youtubeapidemo.YoutubeApi.PlayListDetailApi;

import android.content.Context;
import android.os.AsyncTask;

import com.dev.alisyed.youtubeapidemo.YoutubeApi.ConnectionBuilder;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.MyApplication;

/**
 * Async task to gather data from the Internet and return a json String to
 * dataHandler
 */
public class PlayListDetailAsyncTask extends AsyncTask<Object, String, String> {
	Context context;

	public PlayListDetailAsyncTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Object... params) {
		return ConnectionBuilder.buildConnection(MyApplication.getContext(),
				params[0].toString());
	}
}
