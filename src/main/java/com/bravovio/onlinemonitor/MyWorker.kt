/*
 * A WorkManager job whose doWork only writes one debug log line under the MyWorker tag.
 */
package com.bravovio.onlinemonitor

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters

class MyWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    override fun doWork(): Result {
        Log.d(TAG, "Performing long running task in scheduled job")
        // Returning success marks this run as finished, so WorkManager will not retry it.
        return Result.success()
    }

    companion object{
        private const val TAG = "MyWorker"
    }

}
