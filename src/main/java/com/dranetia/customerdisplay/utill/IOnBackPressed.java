/*
 * Callback contract with one method, onBackPressed, returning a boolean.
 */
package com.dranetia.customerdisplay.utill;

public interface IOnBackPressed {
    boolean onBackPressed();
}
