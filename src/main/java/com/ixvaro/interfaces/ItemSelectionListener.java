/*
 * Reports an item chosen for opening, with its index and a source tag.
 */
package com.ixvaro.interfaces;

public interface ItemSelectionListener
{
    void onItemSelected( int index , String from );
}
