package com.rc.rconlinegames.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rc.rconlinegames.R;

import java.util.List;

/**
 * Transaction-layout adapter. Each row needs at least four entries: [0] amount, [1] date, [2] name
 * and [3] number.
 */
public class TAM extends RecyclerView.Adapter<TAM.ViewHolder> {

    private List<String[]> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public TAM(Context context, List<String[]> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.transaction_ls, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        // The amount view shows only the label. The amount value itself goes into the status view.
        holder.textView_amount.setText("Amount : ");
        holder.textView_status.setText(mData.get(position)[0]);
        // The status text is always drawn in the same fixed green.
        holder.textView_status.setTextColor(Color.parseColor("#32CD32"));
        holder.textView_date.setText("Date : "+mData.get(position)[1]);
        holder.textView_type.setText("Number : "+mData.get(position)[3]);
        // ts_number is hidden on every bind because the number is shown in the type view instead.
        holder.textView_number.setVisibility(View.GONE);
        holder.textView_name.setText("Name : "+mData.get(position)[2]);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView mCardView;
        private TextView textView_amount,textView_name;
        private TextView textView_status,textView_type;
        private TextView textView_date,textView_number;
        private TextView textView_message;

        public ViewHolder(View itemView) {
            super(itemView);
            mCardView=itemView.findViewById(R.id.card_container);
            textView_amount=itemView.findViewById(R.id.transaction_amount);
            textView_status=itemView.findViewById(R.id.transaction_status);
            textView_type=itemView.findViewById(R.id.ts_type);
            textView_date=itemView.findViewById(R.id.transaction_date);
            textView_number=itemView.findViewById(R.id.ts_number);
            textView_name=itemView.findViewById(R.id.ts_game_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position can be RecyclerView.NO_POSITION (-1) if the row is being removed when
            // tapped.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public String getItem(int id) {
        // Returns column 0, the amount.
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
