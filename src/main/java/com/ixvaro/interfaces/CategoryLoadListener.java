/*
 * Receives the start and the result of a category load: status, code, message and parsed list.
 */
package com.ixvaro.interfaces;

import com.ixvaro.items.Category;

import java.util.ArrayList;

public interface CategoryLoadListener
{
    void onStart();

    void onEnd( String status , String code , String message , ArrayList<Category> categories );
}
