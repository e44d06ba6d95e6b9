package com.dev.alisyed.youtubeapidemo.YoutubeApi.PlayListApi;

import android.content.Context;
import android.os.AsyncTask;

import com.dev.alisyed.youtubeapidemo.YoutubeApi.ConnectionBuilder;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.MyApplication;

/**
 * Async task to gather data from the Internet and return a json String to
 * dataHandler
 */
public class PlayListAsyncTask extends AsyncTask<Object, String, String> {
	Context context;

	public PlayListAsyncTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Object... params) {
		return ConnectionBuilder.buildConnection(MyApplication.getContext(),
				params[0].toString());
	}
}
