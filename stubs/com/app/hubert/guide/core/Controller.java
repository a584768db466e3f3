// Stand-in for huburt-Hu/NewbieGuide (com.app.hubert.guide, not served): the members the app calls.
package com.app.hubert.guide.core;

/**
 * Drives a shown guide; nothing in the app shows one.
 */
public class Controller {
}
