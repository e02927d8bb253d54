package com.renvofen.hmm2cproject.content;

import com.renvofen.hmm2cproject.AppTestBase;

import org.junit.After;

import backend.BackendServer;

/** Shared steps of the content tests: the seeded state back after each test. */
public abstract class ContentTestBase extends AppTestBase {
    @After
    public void close() throws Exception {
        BackendServer.reset();
    }
}
