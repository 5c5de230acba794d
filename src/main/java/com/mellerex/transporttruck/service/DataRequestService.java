/*
 * Runs named background tasks one at a time from a first-in, first-out queue. Each start intent
 * adds its "task" extra to pendingTasks. startNextTask begins draining only when no drain is
 * running, and each request callback, on success or error, pulls the next task. When the queue is
 * empty the service stops itself. The only task name matched fetches dictionary parameters and
 * stores the reply through DictionaryTbService.
 */
package com.mellerex.transporttruck.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.MyApplication;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.entity.login.GetDcParamsBackEntity;
import com.mellerex.transporttruck.entity.login.GetDcParamsEntity;

import java.util.ArrayList;
import java.util.List;

public class DataRequestService extends Service {
	/**
	 * Tasks wait here in arrival order, and index 0 is the next to run.
	 */
	private List<String> pendingTasks = new ArrayList<String>();
	/**
	 * Keeps a second drain from starting while a request is in flight.
	 */
	private boolean running = false;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("wan", "-------servie  create");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("wan", "-------servie  start command");
		if (intent != null) {
			String taskName = intent.getStringExtra("task");
			pendingTasks.add(taskName);
			startNextTask();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	private void startNextTask() {
		if (!running) {
			running = true;
			processNextTask();
		}
	}

	private void processNextTask() {
		// An empty queue ends the service.
		if (pendingTasks.size() <= 0) {
			stopSelf();
		} else {
			// Removing the task before dispatch means a failed task is not picked up again.
			String task = pendingTasks.remove(0);
			if ("dict/getDcParams".equals(task)) {
				requestDictParams();
			}
		}
	}

	private void requestDictParams() {
		GetDcParamsEntity entity = new GetDcParamsEntity();
		// Cancels any pending request registered under this URL before issuing a new one.
		ESWebAccess.cancelRequest(ApiUrls.buildUrl("dict/getDcParams"));
		NetworkRequest.postRequest(Request.Method.POST,
				ApiUrls.buildUrl("dict/getDcParams"),
				ApiUrls.buildUrl("dict/getDcParams"), entity.toString(),
				dictCallback, GetDcParamsBackEntity.class);
	}

	private RequestCallback<GetDcParamsBackEntity> dictCallback = new RequestCallback<GetDcParamsBackEntity>(
			ApiUrls.buildUrl("dict/getDcParams")) {
		@Override
		public void handleResponse(GetDcParamsBackEntity response) {
			// Stores the returned data using the application instance as context, then advances
			// the queue.
			DictionaryTbService.insert(MyApplication.instance, response.data);
			processNextTask();
		}

		@Override
		public void handleError(VolleyError error) {
			// Errors are not retried, and the queue simply advances.
			processNextTask();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("wan", "-------servie  distroy");
	}

}
