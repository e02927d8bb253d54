/*
 * Running this task does nothing, since run and getNetExpire have empty bodies.
 */
package com.renvofen.hmm2cproject.services;

public class CheckUserInfoTask implements Runnable{
    @Override
    public void run() {
    }

    private void getNetExpire(int type) {
    }
}
