/*
 * Reports a tapped list item by its adapter position.
 */
package com.ixvaro.interfaces;

public interface ItemClickListener
{
    void onClick( int index );
}
