/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.renvofen.hmm2cproject.bean;

public class TestBean {

}
