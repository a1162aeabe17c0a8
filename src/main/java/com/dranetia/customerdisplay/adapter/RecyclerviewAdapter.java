/*
 * Lists products as cards showing name, quantity and a line subtotal of price times quantity. The
 * owning fragment swaps the backing list through setmData on each refresh and then notifies the
 * adapter itself, since setmData only replaces the reference and triggers no redraw.
 */
package com.dranetia.customerdisplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranetia.customerdisplay.R;
import com.dranetia.customerdisplay.model.Product;
import com.dranetia.customerdisplay.utill.Utility;

import java.util.List;

public class RecyclerviewAdapter extends RecyclerView.Adapter<RecyclerviewAdapter.MyViewHolder> {
    private Context mcontext;
    private List<Product> mData;


    public RecyclerviewAdapter(Context mcontext, List<Product> mData) {
        this.mcontext = mcontext;
        this.mData=mData;
    }
    public void setmData(List<Product> mData) {
        this.mData = mData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(mcontext).inflate(R.layout.card_view,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Price goes through Utility.getNumuricString but quantity goes through
        // Double.parseDouble, so a quantity string that is not a plain number throws
        // NumberFormatException here. Example: a price parsed as 12.5 and quantity "3" give 37.5.
        double tot=getNumuricString(mData.get(position).getPrice()) * Double.parseDouble(mData.get(position).getQty());
        holder.name.setText(mData.get(position).getName());
        holder.qty.setText(mData.get(position).getQty());
        // %,.2f follows the default locale, adding grouping and two decimals, so 1234.5 shows as
        // 1,234.50 in an English locale.
        holder.subTot.setText(String.format("%,.2f", tot));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Delegates to Utility so the rows parse price the same way the fragment's header does.
     */
    private static double getNumuricString(String v) {
        return Utility.getNumuricString(v);
    }
    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        TextView qty;
        TextView subTot;
        LinearLayout cardView;
        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView=itemView.findViewById(R.id.cardview_id);
            name=itemView.findViewById(R.id.p_name);
            qty=itemView.findViewById(R.id.p_qty);
            subTot=itemView.findViewById(R.id.sub_total);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
