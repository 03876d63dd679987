package com.rc.rconlinegames.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rc.rconlinegames.R;

import java.util.List;

/**
 * Adapter for rows of String arrays. Each row needs at least three entries: [0] number, [1] points
 * and [2] game name. The list is kept by reference, so removals made here also change the caller's
 * list.
 */
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    private List<String[]> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public MyRecyclerViewAdapter(Context context, List<String[]> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.addedgame, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The listener is set again on every bind because holders are recycled. It reads the
        // holder's adapter position at click time instead of the bound position, which may no
        // longer match after earlier removals.
        holder.deleteButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int pos = holder.getAdapterPosition();
                    try {
                        mData.remove(pos);
                    }catch (Exception e){
                        e.printStackTrace();
                        return;
                    }
                    notifyItemRemoved(pos);
                    notifyItemRangeChanged(pos, mData.size());
                }
            }
        );
        // A row with fewer than three entries throws ArrayIndexOutOfBoundsException here.
        holder.textView_digit.setText("Number : "+mData.get(position)[0]);
        holder.textView_number.setText("Point : "+mData.get(position)[1]);
        holder.textView_name.setText("Game : "+mData.get(position)[2]);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView_digit, textView_number,textView_name;
        ImageView deleteButton;

        ViewHolder(View itemView) {
            super(itemView);
            textView_digit = itemView.findViewById(R.id.option_number);
            textView_number = itemView.findViewById(R.id.option_points);
            textView_name= itemView.findViewById(R.id.option_types);
            deleteButton = itemView.findViewById(R.id.delete_data);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Row clicks are ignored until a listener is set. The position can be
            // RecyclerView.NO_POSITION (-1) while the row is being removed.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public String getItem(int id) {
        // Returns only column 0, the number, not the whole row.
        return mData.get(id)[0];
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
