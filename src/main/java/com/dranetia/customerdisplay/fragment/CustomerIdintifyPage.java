/*
 * A customer-facing screen that mirrors the current order from the local database and lets a
 * customer key in a phone number to look up their account and fetch rewards. onCreateView binds
 * the views, wires the on-screen keypad and buttons, and starts the one-second setDatatoView loop
 * on a Handler, which re-reads totals and products and, every sixth tick, rotates the reward image
 * and may reload the background. Pressing go clears the cached customer tables, checks the number
 * and runs SubCheckCustomer, whose callbacks swap the number pad for the confirm box. Confirming
 * runs SubDownLoadReawards, whose success replaces this fragment with Offers. pDialog, bitmap and
 * imageindex are shared by the loop, the button handlers and these callbacks.
 */
package com.dranetia.customerdisplay.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranetia.customerdisplay.R;
import com.dranetia.customerdisplay.adapter.RecyclerviewAdapter;
import com.dranetia.customerdisplay.jobs.CheckCustomer;
import com.dranetia.customerdisplay.jobs.DownLoadReawards;
import com.dranetia.customerdisplay.model.Display;
import com.dranetia.customerdisplay.model.Product;
import com.dranetia.customerdisplay.utill.DBHelper;
import com.dranetia.customerdisplay.utill.SharedPref;
import com.dranetia.customerdisplay.utill.Utility;

import es.dmoral.toasty.Toasty;

import java.util.List;
import java.util.Objects;

public class CustomerIdintifyPage extends Fragment {
    private TextView txtTotPrice, txtTax, txtSubtotal, discount, txt_welcome, txt_phone_number, totCurrency, txtTaxCurrency, txtDiscountCurency, txtSubtotalCurency, txt_confirm_msg;
    private Button sms_terms, privercy_policy, btn_back, btn_confirm;
    private ImageView imgAdd, img_bg;
    private RecyclerView recyclerView;
    private Button one, two, three, four, five, six, seven, eight, nine, clear, zero, go;
    private LinearLayout product_list_layout, main_bg, confirm_box_layout, number_pad_layout;
    private DBHelper dbHelper;
    private Activity activity;
    private EditText editDisplay;
    /**
     * Phone number captured by the last go press; the confirm button reuses it for the rewards
     * download, so it must be set before confirm is reachable.
     */
    private String pNo;
    /**
     * Replaced by each showProgressDialog call; the lookup and download callbacks dismiss
     * whichever dialog is current.
     */
    private ProgressDialog pDialog;
    /**
     * Shared by the background loader and the reward rotation; each load overwrites it.
     */
    private Bitmap bitmap;
    private Context context;
    private List<String > rewardsImgList;
    private Handler refreshHandler;
    /**
     * count counts loop ticks toward the six-tick rotation; imageindex is the position of the next
     * reward image to show.
     */
    private int count = 0, imageindex = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast assumes the host is an Activity; the keypad uses it to find the view that
        // currently has focus.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customer_idintify_page, container, false);
        loadResources(view);
        // Created before the loop is posted, because setDatatoView reads from it on every tick.
        dbHelper = new DBHelper(context);
        go.setEnabled(true);
        btn_confirm.setEnabled(true);

        // A failure while wiring the keypad is only printed, so the rest of the view setup still
        // runs.
        try {
            keyBoardClick();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A Handler built with no Looper argument is bound to the current thread's Looper;
        // onCreateView runs on the main thread, so setDatatoView may touch views.
        refreshHandler = new Handler();
        refreshHandler.post(setDatatoView);
        setBackgroungImage();


        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so repeated taps cannot start several lookups. The
                // invalid-number branch below, a failed lookup and the back button enable it
                // again.
                go.setEnabled(false);
                pNo = editDisplay.getText().toString();

                // All four tables are cleared on every press, before the number is checked, so
                // even an invalid entry discards the previous customer's data.
                dbHelper.deleteEarnedRewards();
                dbHelper.deleteNextRewards();
                dbHelper.deleteCheckinsDetails();
                dbHelper.deleteCustomerData();

                // Valid means exactly ten characters starting with 0: "0712345678" passes, while
                // "712345678" (nine digits) and "1712345678" fail. The LengthFilter set in
                // loadResources caps typed input at ten.
                if (pNo.length() == 10 && pNo.startsWith("0")) {
                    showProgressDialog();
                    new SubCheckCustomer(context, pNo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    // The number is shown in the confirm box at once, before the lookup finishes.
                    txt_phone_number.setText(pNo);
                } else {
                    Toasty.error(context, "Please Enter Valid Phone Number").show();
                    go.setEnabled(true);
                }

            }
        });

        sms_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW lets the system pick an app for the link; startActivity throws
                // ActivityNotFoundException if none can handle it.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com"));
                startActivity(i);
            }
        });

        privercy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.worldweatheronline.com"));
                startActivity(i);
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns to the number pad and re-enables go. Input type and focus are set
                // again because the keypad writes into whatever view has focus.
                number_pad_layout.setVisibility(View.VISIBLE);
                confirm_box_layout.setVisibility(View.GONE);
                go.setEnabled(true);
                editDisplay.setInputType(InputType.TYPE_NULL);
                editDisplay.requestFocus();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button stays disabled until one of the SubDownLoadReawards callbacks
                // enables it, which blocks a second download while one is running.
                number_pad_layout.setVisibility(View.GONE);
                confirm_box_layout.setVisibility(View.VISIBLE);
                btn_confirm.setEnabled(false);
                showProgressDialog();
                new SubDownLoadReawards(context, pNo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        // File names of the reward images; the files themselves live under
        // Utility.Create_ICON_DIR.
        rewardsImgList = dbHelper.getReawardImageNameList();
        // The first reward image is shown from index 0. If it cannot be loaded, a camera
        // placeholder is shown instead.
        if(rewardsImgList.size() > 0){
            String path = Utility.Create_ICON_DIR(context)+"/"+rewardsImgList.get(imageindex);
            bitmap = Utility.getBitmap(path);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.camera);
            }
            imgAdd.setImageBitmap(bitmap);
        }

        // Start with the product list hidden and the reward image shown; the first setList call on
        // the loop sets the real state.
        product_list_layout.setVisibility(View.GONE);
        imgAdd.setVisibility(View.VISIBLE);

        validateEditText();
        return view;
    }

    /**
     * Builds the path from the display record's background file name. BitmapFactory.decodeFile
     * returns null for a missing or undecodable file, and that null then clears img_bg.
     */
    private void setBackgroungImage() {
        String imagePath = "" ;
        Display display = dbHelper.getDisplay();
        if(display !=null){
            imagePath = display.backgroung_image;
        }
        String path = Utility.Create_ICON_DIR(context) + "/" + imagePath;
        bitmap = BitmapFactory.decodeFile(path);
        img_bg.setImageBitmap(bitmap);
        System.out.println("getImageStatus>>> " + imagePath);
    }


    /**
     * Unlike the rotation code, this has no camera fallback, so a file that cannot be decoded
     * leaves imgAdd empty.
     */
    private void setRewardImage(String imagePath, ImageView imgAdd) {
        String path = Utility.Create_ICON_DIR(context) + "/" + imagePath;
        bitmap = BitmapFactory.decodeFile(path);
        imgAdd.setImageBitmap(bitmap);
        System.out.println("getImageStatus>>> " + imagePath);
    }

    // Refreshes the totals and product list every second; every 6th tick rotates the reward image
    Runnable setDatatoView = new Runnable() {
        @Override
        public void run() {
            // Errors from setOther or setList are caught here, so an exception cannot leave run
            // before the reschedule at its end.
            try {
                setOther();
                setList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //check for empty
            if (dbHelper.isEmpty())
                clearView();
            System.out.println("adasf");
            // The runnable runs once a second, so count reaches 6 about every six seconds. It is
            // reset to 0 at once, so a failure below does not stop the rotation.
            ++count;
            try {
                if (count == 6) {
                    count = 0;
                    rewardsImgList = dbHelper.getReawardImageNameList();
                    if (rewardsImgList.size() > 0) {
                        // A list that shrank since the last tick starts again from the first image.
                        if (imageindex >= rewardsImgList.size())
                            imageindex = 0;
                        // Utility.getBitmap loads from the same icon folder; a null result falls
                        // back to the camera drawable.
                        String iconPath = Utility.Create_ICON_DIR(context) + "/" + rewardsImgList.get(imageindex);
                        bitmap = Utility.getBitmap(iconPath);
                        System.out.println("alalalala " + iconPath);
                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.camera);
                        }
                        imgAdd.setImageBitmap(bitmap);

                        // The index wraps after the last entry. With three images the indexes run
                        // 0, 1, 2, 0. Because onCreateView shows index 0 without advancing, the
                        // first rotation shows that image again.
                        if (imageindex == rewardsImgList.size() - 1){
                            imageindex = 0;
                        }
                        else{
                            imageindex ++;
                        }

                    }else{
                        // With no reward images left, the view is cleared rather than keeping a
                        // stale picture.
                        imgAdd.setImageBitmap(null);
                    }

                    System.out.println("timmer->>> ");

                    // The background is reloaded only when the SharedPref flag is set and
                    // getImageStatus returns 1 for the current file name. The flag is then
                    // cleared, so each time it is set leads to a single reload.
                    if(SharedPref.getMainBackgroundStatus(context)) {
                        System.out.println("SharedPref>>> if 1 bg");
                        if (dbHelper.getImageStatus(dbHelper.getDisplay().backgroung_image) == 1) {
                            System.out.println("getImageStatus>>> if 2 bg");
                            setBackgroungImage();
                            SharedPref.setMainBackgroundStatus(context, false);
                        }
                    }

                    System.out.println("lakajajak "+ rewardsImgList.size() + " " + imageindex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The runnable posts itself again each time, which keeps the one-second loop going until
            // onDestroyView. The first run is posted with no delay in onCreateView.
            refreshHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the self-posting runnable would keep running after the view is gone and
        // keep writing to detached views.
        refreshHandler.removeCallbacks(setDatatoView);
    }

    /**
     * TYPE_NULL keeps the system keyboard from opening, so the on-screen buttons are the only
     * input. Each digit is inserted at the cursor of the focused EditText, so editDisplay must
     * hold focus. The LengthFilter also applies to these inserts, so an eleventh digit is dropped.
     */
    public void keyBoardClick() {
        editDisplay.setInputType(InputType.TYPE_NULL);
        editDisplay.requestFocus();
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The focused view is looked up on every tap rather than held in a field. The
                // other digit buttons below repeat this pattern with their own digit.
                EditText focusedEditText = (EditText) activity.getCurrentFocus();
                Editable edit = focusedEditText.getText();
                edit.insert(focusedEditText.getSelectionStart(), "1");
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText focusedEditText = (EditText) activity.getCurrentFocus();
                Editable edit = focusedEditText.getText();
                edit.insert(focusedEditText.getSelectionStart(), "2");
            }
        });

        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText focusedEditText = (EditText) activity.getCurrentFocus();
                Editable edit = focusedEditText.getText();
                edit.insert(focusedEditText.getSelectionStart(), "3");
            }
        });

        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText focusedEditText = (EditText) activity.getCurrentFocus();
                Editable edit = focusedEditText.getText();
                edit.insert(focusedEditText.getSelectionStart(), "4");
            }
        });

        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText focusedEditText = (EditText) activity.getCurrentFocus();
                Editable edit = focusedEditText.getText();
                edit.insert(focusedEditText.getSelectionStart(), "5");
            }
        });

        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText focusedEditText = (EditText) activity.getCurrentFocus();
                Editable edit = focusedEditText.getText();
                edit.insert(focusedEditText.getSelectionStart(), "6");
            }
        });

        seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText focusedEditText = (EditText) activity.getCurrentFocus();
                Editable edit = focusedEditText.getText();
                edit.insert(focusedEditText.getSelectionStart(), "7");
            }
        });

        eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText focusedEditText = (EditText) activity.getCurrentFocus();
                Editable edit = focusedEditText.getText();
                edit.insert(focusedEditText.getSelectionStart(), "8");
            }
        });

        nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText focusedEditText = (EditText) activity.getCurrentFocus();
                Editable edit = focusedEditText.getText();
                edit.insert(focusedEditText.getSelectionStart(), "9");
            }
        });

        zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText focusedEditText = (EditText) activity.getCurrentFocus();
                Editable edit = focusedEditText.getText();
                edit.insert(focusedEditText.getSelectionStart(), "0");
            }
        });
        // Deletes one character before the cursor. With "071" and the cursor at 3, the character
        // at index 2 is removed, leaving "07". At position 0 nothing happens.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() returns the same host Activity that the activity field holds.
                EditText focusedEditText = (EditText) getActivity().getCurrentFocus();
                Editable edit = focusedEditText.getText();
                int end = focusedEditText.getSelectionStart();
                if (end > 0)
                    edit.delete(end - 1, end);
            }
        });
    }


    /**
     * Runs every second, building a new adapter and layout manager from the full product list each
     * time. A non-empty list replaces the reward image with the list, and an empty one brings the
     * image back.
     */
    public void setList() {
        List<Product> list = dbHelper.getProductDetailsList();
        RecyclerviewAdapter adapter = new RecyclerviewAdapter(context, list);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (list.size() > 0) {
            product_list_layout.setVisibility(View.VISIBLE);
            imgAdd.setVisibility(View.GONE);
        } else {
            product_list_layout.setVisibility(View.GONE);
            imgAdd.setVisibility(View.VISIBLE);
        }
    }


    /**
     * setOther never writes txtTax, so this reset is the only code here that changes it.
     */
    public void clearView() {
        txtTotPrice.setText("0.00");
        txtSubtotal.setText("0.00");
        discount.setText("0.00");
        txtTax.setText("0.00");
    }

    /**
     * Reads the last product row and formats its amounts with grouping and two decimals, so 1234.5
     * becomes "1,234.50" under a locale that uses comma grouping. The currency labels read like
     * "Total(" + currency + ")". If the read fails or returns null, every field keeps its previous
     * value.
     */
    public void setOther() {
        Product product = null;
        try {
            product = dbHelper.getLastProductDetails();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (product != null) {
            String currecy = product.getCurrency();

            double totPrice = Utility.getNumuricString(product.getTotPrice());
            double dis = Utility.getNumuricString(product.getDiscount());
            double subTotal = Utility.getNumuricString(product.sub_total);

            txtTotPrice.setText(String.format("%,.2f", totPrice));
            totCurrency.setText("Total(" + currecy + ")");
            txtSubtotal.setText(String.format("%,.2f", subTotal));
            discount.setText(String.format("%,.2f", dis));
            txtDiscountCurency.setText("Discount(" + currecy + ")");
            txtTaxCurrency.setText("Tax(" + currecy + ")");
            txtSubtotalCurency.setText("Subtotal(" + currecy + ")");
        }
    }

    /**
     * Must run before any other method touches the view fields. It also sets the starting state:
     * number pad shown, confirm box hidden, Cancel as the back label.
     */
    public void loadResources(View v) {
        editDisplay = v.findViewById(R.id.editDisplay);

        one = v.findViewById(R.id.one);
        two = v.findViewById(R.id.two);
        three = v.findViewById(R.id.three);
        four = v.findViewById(R.id.four);
        five = v.findViewById(R.id.five);
        six = v.findViewById(R.id.six);
        seven = v.findViewById(R.id.seven);
        eight = v.findViewById(R.id.eight);
        nine = v.findViewById(R.id.nine);
        zero = v.findViewById(R.id.zero);
        clear = v.findViewById(R.id.clear);
        go = v.findViewById(R.id.go);
        recyclerView = v.findViewById(R.id.recyclerview_id);
        discount = v.findViewById(R.id.txt_discount);
        txtSubtotal = v.findViewById(R.id.txt_subtotal);
        txtTax = v.findViewById(R.id.txt_taxes);
        txtTotPrice = v.findViewById(R.id.txt_tot);
        totCurrency = v.findViewById(R.id.txt_tot_currency);
        txtSubtotalCurency = v.findViewById(R.id.txt_subtotal_curency);
        txtTaxCurrency = v.findViewById(R.id.txt_taxes_curency);
        txtDiscountCurency = v.findViewById(R.id.txt_discount_curency);
        sms_terms = v.findViewById(R.id.sms_terms);
        privercy_policy = v.findViewById(R.id.privercy_policy);
        product_list_layout = v.findViewById(R.id.product_list_layout);
        imgAdd = v.findViewById(R.id.img_add);
        main_bg = v.findViewById(R.id.main_bg);
        img_bg = v.findViewById(R.id.img_bg);
        txt_welcome = v.findViewById(R.id.txt_welcome);
        txt_confirm_msg = v.findViewById(R.id.txt_confirm_msg);
        txt_phone_number = v.findViewById(R.id.txt_phone_number);
        btn_back = v.findViewById(R.id.btn_back);
        btn_confirm = v.findViewById(R.id.btn_confirm);
        confirm_box_layout = v.findViewById(R.id.confirm_box_layout);
        number_pad_layout = v.findViewById(R.id.number_pad_layout);
        number_pad_layout.setVisibility(View.VISIBLE);
        confirm_box_layout.setVisibility(View.GONE);
        btn_back.setText("Cancel");

        // The ten-character limit matches the length check in the go handler.
        editDisplay.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        txt_welcome.setText("Jordan");
    }

    /**
     * Replaces whatever is in container_body with the given fragment. requireNonNull throws if
     * this fragment is no longer attached.
     */
    private void loardFragment(Fragment fragment) {
        FragmentTransaction transaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_body, fragment);
        transaction.commit();
    }

    /**
     * A new dialog is built on each call and assigned to pDialog. It cannot be cancelled by the
     * user, so only the lookup and download callbacks close it.
     */
    private void showProgressDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.progress, null);
        TextView text = view.findViewById(R.id.text);

        pDialog = new ProgressDialog(context);

        // A transparent window background lets the custom progress layout's own look show through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            pDialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        pDialog.show();
        // The custom layout is set after show(), replacing the dialog's content with the progress
        // view.
        pDialog.setContentView(view);
    }

    /**
     * Callbacks for the customer lookup. Each closes the dialog; a new customer is shown the
     * confirm box without a name.
     */
    private class SubCheckCustomer extends CheckCustomer {

        public SubCheckCustomer(Context context, String phoneno) {
            super(context, phoneno);
        }

        /**
         * A new customer goes through setName with an empty first name, which hides the welcome
         * text.
         */
        @Override
        public void newCustomer() {
            setName("", "");
        }

        /**
         * The number pad stays visible and go is enabled again, so the customer can retry or
         * correct the number.
         */
        @Override
        public void error() {
            pDialog.dismiss();
            go.setEnabled(true);
        }

        /**
         * An empty first name hides the welcome line; any other name is shown. Either way the
         * confirm box replaces the number pad.
         */
        @Override
        public void setName(String firstName, String lastName) {
            pDialog.dismiss();
            if (firstName.equals(""))
                txt_welcome.setVisibility(View.GONE);
            else {
                txt_welcome.setVisibility(View.VISIBLE);
                txt_welcome.setText(firstName);
            }
            number_pad_layout.setVisibility(View.GONE);
            confirm_box_layout.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class SubDownLoadReawards extends DownLoadReawards {

        public SubDownLoadReawards(Context context, String phoneNumber) {
            super(context, phoneNumber);
        }

        /**
         * Replaces this screen with Offers after closing the dialog.
         */
        @Override
        public void success() {
            pDialog.dismiss();
            loardFragment(new Offers());
            System.out.println("dpdpdpdp success ");
            btn_confirm.setEnabled(true);
        }

        /**
         * error and somthingWentWrong both leave the confirm box showing and enable confirm again
         * for a retry.
         */
        @Override
        public void error() {
            pDialog.dismiss();
            System.out.println("dpdpdpdp error ");
            btn_confirm.setEnabled(true);
        }

        @Override
        public void somthingWentWrong() {
            pDialog.dismiss();
            btn_confirm.setEnabled(true);
            System.out.println("dpdpdpdp somthingWentWrong ");
        }
    }

    /**
     * Shows an inline error while the text is non-empty and does not start with 0: "7" shows it
     * and "07" clears it. Empty text changes nothing, so a shown error stays when the field is
     * emptied. This is only a hint; the go handler does its own check.
     */
    private void validateEditText() {
        editDisplay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                if (sequence.length() > 0) {
                    if (sequence.length() > 0 && sequence.toString().startsWith("0")) {
                        editDisplay.setError(null);
                    } else {
                        editDisplay.setError(Html.fromHtml("First digit must be 0"));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
