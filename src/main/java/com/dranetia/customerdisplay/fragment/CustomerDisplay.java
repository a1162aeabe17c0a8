/*
 * Fragment for a customer-facing screen that mirrors the sale stored in the local database: the
 * last product's name, price, line total, totals and image, plus a list of all products.
 * onCreateView binds views, builds the DBHelper, sets up the list and starts a Handler loop that
 * calls setOther and updateList every second until onDestroyView stops it. A form sends an email
 * address through Task to the IP stored in the database. Back switches from the main layout to a
 * help layout that shows this device's IP address and model.
 */
package com.dranetia.customerdisplay.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaredrummler.android.device.DeviceName;
import com.dranetia.customerdisplay.R;
import com.dranetia.customerdisplay.adapter.RecyclerviewAdapter;
import com.dranetia.customerdisplay.model.Product;
import com.dranetia.customerdisplay.utill.DBHelper;
import com.dranetia.customerdisplay.utill.IOnBackPressed;
import com.dranetia.customerdisplay.utill.Task;
import com.dranetia.customerdisplay.utill.Utility;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class CustomerDisplay extends Fragment implements IOnBackPressed {
    public ImageView img;
    public Activity mActivity;
    private TextView txtPrductName, txtPrductPrice, txtPriceLineTotal, txtSubtotal, txtTax, txtTotPrice, discount,deviceName, ipAddress, totCurrency, txtSubtotalCurency, txtTaxCurrency, txtDiscountCurency;
    private LinearLayout mainLayout, helpLayout;
    private DBHelper dbHelper;
    private List<Product> productList = new ArrayList<>();
    private RecyclerView recyclerView;
    private RecyclerviewAdapter recyclerviewAdapter;
    private EditText email;
    private Button sendEmail;
    private String emailAddress;
    private Button skip;
    private Context context;
    private Bitmap bitmap;
    private boolean isExit = false;
    /**
     * Holds the result of the last email send, set from the Task callback.
     */
    private boolean isSuccss = false;

    public CustomerDisplay() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Created in onCreateView on the main thread, so the refresh Runnable runs on the UI thread
     * and can touch views directly.
     */
    Handler refreshHandler;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for DBHelper, preferences, toasts and resources; onAttach runs before onCreateView,
        // so it is set when the views are built.
        this.context = context;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.customer_display, container, false);
        // Must run first: every later step, including the first refresh tick, uses the view fields
        // it fills.
        loadResources(view);
        dbHelper = new DBHelper(context);
        refreshHandler = new Handler();
        // post queues the first tick to run after onCreateView returns, by which time setList
        // below has created recyclerviewAdapter, which updateList needs.
        refreshHandler.post(setDatatoView);
        sendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emailValue = email.getText().toString();
                if (Utility.isValidEmail(emailValue)) {
                    // The message and the clearing follow the outcome of this send.
                    Task task = new Task() {
                        @Override
                        public boolean isSucces(boolean status) {
                            isSuccss = status;
                            if (isSuccss) {
                                email.setText("");
                                Toasty.success(context, "Email Send Successfully", Toast.LENGTH_SHORT, true).show();
                                System.out.println("fdfd success");
                            } else {
                                Toasty.error(context, "Email Sending Failed", Toast.LENGTH_SHORT, true).show();
                                System.out.println("fdfd unsuccess");
                            }
                            return false;
                        }
                    };
                    // The request is sent only when a target IP is stored; getIp returns "" when
                    // none is.
                    if (!dbHelper.getIp().equals("")) {
                        String params = new Gson().toJson(emailValue);
                        task.execute(dbHelper.getIp(), params);
                    } else {
                        // With no IP stored, the failure branch of the callback is called directly
                        // so the user still sees the error toast.
                        task.isSucces(false);
                    }
                } else {
                    // Any text isValidEmail rejects lands here, with no send attempted.
                    Toasty.info(context, "Enter Email Address", Toast.LENGTH_SHORT, true).show();
                }

            }
        });
        setList();
        // Only wires the skip button; the layouts keep the visibility the XML gives them until it
        // is tapped.
        removeHelpPage();

        return view;
    }
    /**
     * Called when back opens the help layout. formatIpAddress turns the int from WifiManager into
     * dotted form; any exception during the Wi-Fi lookup falls back to a text without the address,
     * while the model is still shown.
     */
    public void getIpAndModel() {
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String ipAddressValue = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
            ipAddress.setText("IP Address : " + ipAddressValue);
            deviceName.setText("Device Model : " + DeviceName.getDeviceName());
        } catch (Exception e) {
            ipAddress.setText("IP Address not available");
            deviceName.setText("Device Model : " + DeviceName.getDeviceName());
        }

    }

    public void removeHelpPage() {
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * Sets the firstTime preference to true on the first call; in either branch the help layout is
     * hidden and the main layout shown.
     */
    public void runFirstTime() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        if (settings.getBoolean("firstTime", false) == false) {
            helpLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("firstTime", true);
            // commit writes synchronously, so the flag is stored before the method returns.
            editor.commit();
        } else {
            helpLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        }
    }


    // Refreshes the display from the database once a second
    Runnable setDatatoView = new Runnable() {
        @Override
        public void run() {

            setOther();
            updateList();
            // Checked after both loads, so an empty database ends each tick with blanked fields
            // even if values from an earlier tick were on screen.
            if (dbHelper.isEmpty()) {
                clearView();
                System.out.println("cjcj ");
            }
            // Reposting from inside run keeps the loop going until onDestroyView removes it. Each
            // tick reloads from the database on the main thread.
            refreshHandler.postDelayed(this, 1000);
            System.out.println("koko");

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the loop; without this the Runnable would keep reposting and touching views that
        // no longer belong to a live layout.
        refreshHandler.removeCallbacks(setDatatoView);
    }

    public void updateList() {
        // Reloads from the database on each call and replaces the adapter's list, so rows removed
        // from the table vanish on the next tick.
        productList = dbHelper.getProductDetailsList();
        recyclerviewAdapter.setmData(productList);
        recyclerviewAdapter.notifyDataSetChanged();

    }


    /**
     * Builds the adapter once with the current rows; later ticks only swap its data through
     * updateList.
     */
    public void setList() {
        productList = dbHelper.getProductDetailsList();
        recyclerviewAdapter = new RecyclerviewAdapter(context, productList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(recyclerviewAdapter);
    }

    public void setOther() {
        // A null product leaves every header field as it was; the empty case is cleared by the
        // refresh loop instead.
        Product product = dbHelper.getLastProductDetails();
       String currency=dbHelper.getCurrency();
        if (product != null) {
            double tot = Utility.getNumuricString(product.getTotPrice());
            double unitPrice = Utility.getNumuricString(product.getPrice());
            double disc = Utility.getNumuricString(product.getDiscount());
            double subTotal = Utility.getNumuricString(product.sub_total);
            txtPrductName.setText(product.getName());
            // Example: currency "$", a price parsed as 2.5 and quantity "3" give "$ 2.50 X 3".
            txtPrductPrice.setText(currency+" "+String.format("%,.2f", unitPrice) +" X "+ product.getQty());
            txtTotPrice.setText(String.format("%,.2f", tot));
            totCurrency.setText("Total"+"("+currency+")");
            txtSubtotal.setText(String.format("%,.2f", subTotal));
            discount.setText(String.format("%,.2f", disc));
            txtDiscountCurency.setText("Discount"+"("+currency+")");
            txtTaxCurrency.setText("Tax"+"("+currency+")");
            txtSubtotalCurency.setText("Subtotal"+"("+currency+")");
            // Quantity is parsed with Utility.getNumuricString here, while the list rows use
            // Double.parseDouble. Price 2.5 and quantity 3 give a line total shown as 7.50.
            double lineTot = Utility.getNumuricString(product.getQty()) * unitPrice;
            txtPriceLineTotal.setText(currency+" "+String.format("%,.2f", lineTot));
            System.out.println("alalalala "+product.getProductCode());
            // The file name is looked up in the database by product code and joined to the
            // directory path returned by Utility.Create_ICON_DIR.
            String imgpath = Utility.Create_ICON_DIR(context) + "/" + dbHelper.getImageName(product.getProductCode());
            bitmap = Utility.getBitmap(imgpath);
            System.out.println("_____bitmap_____ "+bitmap);
            // When getBitmap returns null, the bundled camera drawable is shown instead, so the
            // view never keeps the previous product's picture.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.camera);
            }
            img.setImageBitmap(bitmap);

        }

    }

    /**
     * Decodes the whole array as one image; decodeByteArray returns null for data it cannot
     * decode, and a null bitmap empties the view.
     */
    public void setImageViewWithByteArray(ImageView view, byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        view.setImageBitmap(bitmap);
    }


    public void clearView() {
        txtPrductName.setText("");
        txtPrductPrice.setText("");
        txtPriceLineTotal.setText("");
        // Totals reset to 0.00 rather than blank, matching the two-decimal format setOther writes.
        txtTotPrice.setText("0.00");
        txtSubtotal.setText("0.00");
        discount.setText("0.00");
        txtTax.setText("0.00");
        // Resource id 0 empties the image view.
        img.setImageResource(0);

    }

    /**
     * Must run before any other method here touches a view field; the ids come from the
     * customer_display layout.
     */
    public void loadResources(View v) {
        discount = v.findViewById(R.id.txt_discount);
        txtSubtotal = v.findViewById(R.id.txt_subtotal);
        txtTax = v.findViewById(R.id.txt_taxes);
        txtTotPrice = v.findViewById(R.id.txt_tot);
        img = v.findViewById(R.id.img_product_image);
        recyclerView = v.findViewById(R.id.recyclerview_id);
        skip = v.findViewById(R.id.btn_skip);
        mainLayout = v.findViewById(R.id.customer_display_layout);
        helpLayout = v.findViewById(R.id.help_layout);
        email = v.findViewById(R.id.txt_email);
        txtPrductName = v.findViewById(R.id.p_name);
        txtPrductPrice = v.findViewById(R.id.p_price);
        ipAddress = v.findViewById(R.id.ip_address);
        deviceName = v.findViewById(R.id.txt_model);
        sendEmail = v.findViewById(R.id.btn_email_send);
        totCurrency = v.findViewById(R.id.txt_tot_currency);
        txtSubtotalCurency = v.findViewById(R.id.txt_subtotal_curency);
        txtTaxCurrency = v.findViewById(R.id.txt_taxes_curency);
        txtDiscountCurency = v.findViewById(R.id.txt_discount_curency);
        txtPriceLineTotal = v.findViewById(R.id.p_price_total);



    }

    @Override
    public boolean onBackPressed() {
        // From the main layout, back shows the help layout with network details and returns false;
        // once the help layout is showing, it returns true.
        if(mainLayout.getVisibility()==View.VISIBLE){
            mainLayout.setVisibility(View.GONE);
            helpLayout.setVisibility(View.VISIBLE);
            getIpAndModel();
            return false;
        }
        return true;
    }
}
