package com.ixvaro.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener extends GestureDetector.SimpleOnGestureListener implements RecyclerView.OnItemTouchListener
{
    public interface OnItemClickListener
    {
        void onItemClick( View view , int position );
    }

    private OnItemClickListener listener;
    private GestureDetector detector;

    public RecyclerItemClickListener( Context context , OnItemClickListener listener )
    {
        this.listener = listener;
        detector = new GestureDetector( context , this );
    }

    @Override
    public boolean onSingleTapUp( MotionEvent event )
    {
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent( RecyclerView view , MotionEvent event )
    {
        View child = view.findChildViewUnder( event.getX() , event.getY() );
        if( detector.onTouchEvent( event ) && child != null )
        {
            listener.onItemClick( child , view.getChildAdapterPosition( child ) );
        }
        return false;
    }

    @Override
    public void onTouchEvent( RecyclerView view , MotionEvent event )
    {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent( boolean disallow )
    {
    }
}
