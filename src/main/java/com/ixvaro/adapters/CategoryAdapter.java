package com.ixvaro.adapters;

import android.content.Context;

import com.ixvaro.items.Category;

import java.util.ArrayList;

public class CategoryAdapter extends NamedImageAdapter<Category>
{
    public CategoryAdapter( Context context , ArrayList<Category> categories )
    {
        super( context , categories );
    }

    public String getCategoryId( int position )
    {
        return shown.get( position ).getId();
    }
}
