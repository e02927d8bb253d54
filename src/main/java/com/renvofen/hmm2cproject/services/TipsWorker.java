/*
 * WorkManager worker whose doWork does nothing and always reports success, so every scheduled run
 * completes at once.
 */
package com.renvofen.hmm2cproject.services;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class TipsWorker extends Worker {

    public TipsWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        return Result.success();
    }
}
