/*
 * Shows a winners list. Each mData entry is a String array of at least nine columns, which
 * onBindViewHolder prefixes with labels and writes into the views the ViewHolder found in
 * R.layout.winner_list. A tap on a row reaches the ViewHolder's onClick, which passes the view and
 * its current adapter position to the listener set through setClickListener. getItem lets that
 * listener read column 0 for the tapped position.
 */
package com.rc.rconlinegames.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rc.rconlinegames.R;

import java.util.List;

public class TWL extends RecyclerView.Adapter<TWL.ViewHolder> {

    private List<String[]> mData;
    private LayoutInflater mInflater;
    /**
     * Stays null until setClickListener is called; while it is null, row taps are ignored.
     */
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public TWL(Context context, List<String[]> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.winner_list, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.textView_name.setText("Name : "+mData.get(position)[0]);
        holder.textView_date.setText("Date : "+mData.get(position)[1]);
        holder.textView_mobile.setText("Mobile : "+mData.get(position)[2]);
        holder.textView_game_type.setText("Game Type : "+mData.get(position)[3]);
        // Columns 4 and 5 share one view; a row with "7" and "100" there shows "Ank 7 ---> Points
        // : 100".
        holder.textView_ank.setText("Ank "+mData.get(position)[4]+" ---> Points : "+mData.get(position)[5]);
        holder.textView_prev_bal.setText("Previous Balance : "+mData.get(position)[6]);
        holder.textView_winning_amount.setText("Winning Amount : "+mData.get(position)[7]);
        // Columns 6 to 8 are shown as text only; nothing here computes one balance from the
        // others.
        holder.textView_after_winning.setText("After winning Amount : "+mData.get(position)[8]);
    }


    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView mCardView;
        private TextView textView_name,textView_mobile,textView_date,textView_game_type;
        private TextView textView_ank,textView_prev_bal;
        private TextView textView_winning_amount,textView_after_winning;

        public ViewHolder(View itemView) {
            super(itemView);
            mCardView=itemView.findViewById(R.id.card_container_winners);
            textView_name=itemView.findViewById(R.id.text_name);
            textView_mobile=itemView.findViewById(R.id.text_mobile);
            textView_date=itemView.findViewById(R.id.text_date);
            textView_game_type=itemView.findViewById(R.id.gtype);
            textView_ank=itemView.findViewById(R.id.game_name);
            textView_prev_bal=itemView.findViewById(R.id.prev_bal);
            textView_winning_amount=itemView.findViewById(R.id.winning_amount);
            textView_after_winning=itemView.findViewById(R.id.after_winning);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition reflects moves made since binding. It returns
            // RecyclerView.NO_POSITION (-1) while the item's removal is pending, so a listener
            // that indexes mData with it must handle -1.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public String getItem(int id) {
        // Column 0 holds the winner's name; an id outside 0 to size-1 throws
        // IndexOutOfBoundsException.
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
