/*
 * Turns finger lifts over a RecyclerView child into item clicks without consuming the touch. Added
 * as an item touch listener, it finds the child under each intercepted event. On ACTION_UP while
 * the list is idle, it reports that child and its adapter position.
 */
package com.ixvaro.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener extends RecyclerView.SimpleOnItemTouchListener
{
    public interface OnItemClickListener
    {
        void onItemClick( View view , int position );
    }

    private OnItemClickListener listener;

    public RecyclerItemClickListener( Context context , OnItemClickListener listener )
    {
        this.listener = listener;
    }

    // A touch that ends on an item is a tap unless it has scrolled the list.
    @Override
    public boolean onInterceptTouchEvent( RecyclerView view , MotionEvent event )
    {
        View child = view.findChildViewUnder( event.getX() , event.getY() );
        if( event.getAction() == MotionEvent.ACTION_UP && view.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && child != null )
        {
            // The position can be RecyclerView.NO_POSITION for a child that is no longer bound.
            listener.onItemClick( child , view.getChildAdapterPosition( child ) );
        }
        // Returning false lets the RecyclerView and its children go on handling the touch, so
        // scrolling and child clicks still work.
        return false;
    }
}
