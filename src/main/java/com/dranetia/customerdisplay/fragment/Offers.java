/*
 * Shows a customer's check-in progress, upcoming rewards and earned rewards, all read from the
 * local DBHelper store, and lets the customer redeem one earned reward. Picking an earned reward
 * sets rewardId, rewardLineId and newCustomer. It then opens either the registration form, when no
 * stored customer has a first name, or the confirmation panel. The Done button starts a
 * SubRedeemRewards background job, which sends the name, birthday, email and phone only for a new
 * customer. onAttach must supply the context before onCreateView, and loadResources must bind the
 * views before any other method touches them.
 */
package com.dranetia.customerdisplay.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranetia.customerdisplay.R;
import com.dranetia.customerdisplay.activity.MainActivity;
import com.dranetia.customerdisplay.adapter.OfferListAdapter;
import com.dranetia.customerdisplay.jobs.RedeemRewards;
import com.dranetia.customerdisplay.model.Checkins;
import com.dranetia.customerdisplay.model.Customer;
import com.dranetia.customerdisplay.model.Rewards;
import com.dranetia.customerdisplay.utill.DBHelper;
import com.dranetia.customerdisplay.utill.Utility;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class Offers extends Fragment {

    private TextView txt_checkins_msg, txt_rewards_list_title;
    private Button returnToMainMenu;
    /**
     * Filled only when the registration form is submitted, and passed to the redeem job only on
     * the new-customer path.
     */
    private String fName, lName, email, phone;
    private TextView txtAlreadyCheckIn, txtNeedCheckIn, txt_of, rewardItem;
    private RecyclerView offersRv;
    private LinearLayout rewards_list_layout, rewards_confirmation, rewards_main_layout,  registration_layout;
    private TextView txt_reward_item, txt_redeam_question, edt_f_name, edt_l_name, edt_email, edt_mobile_number, txt_next_reward_text;
    private Button doneReawards, btn_back, btn_cancel, registrationSubmit, btn_dob;
    /**
     * Both set in onAttach; every later call that uses context, such as dialogs, toasts and
     * DBHelper, assumes the fragment is attached.
     */
    private Activity activity;
    private Context context;
    /**
     * Null until a reward row is selected. The confirmation panel can only be reached after a
     * selection, so Done always has values here.
     */
    private String rewardId, rewardLineId;
    private DBHelper dbHelper;
    /**
     * Chooses the job constructor used by Done: true sends the registration fields, false sends
     * only the reward ids.
     */
    private boolean showMainLayout = true;
    /**
     * Starts at the current date and keeps the last picked date, so the picker reopens on it.
     */
    private Calendar cBirthDay = Calendar.getInstance();
    /**
     * Stays empty until a date is picked, and registration refuses to submit while it is empty.
     */
    private String strBday = "";
    private boolean newCustomer = true;
    private Typeface typeface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must also be a MainActivity, because the cancel button casts this reference to
        // reach loardFragment.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.offers_page, container, false);
        // Views must be bound before the list, values and listeners below use them.
        loadResources(view);
        dbHelper = new DBHelper(context);

        // Loaded from assets and applied to the registration fields in setValues, whose hints
        // start with icon strings from resources.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
        createRewadsList();
        setValues();
        getDataFromField();
        registration_layout.setVisibility(View.GONE);
        rewards_list_layout.setVisibility(View.VISIBLE);
        rewards_main_layout.setVisibility(View.VISIBLE);
        rewards_confirmation.setVisibility(View.GONE);

        returnToMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new CustomerIdintifyPage();
                // requireNonNull throws if the fragment is detached when the button is pressed.
                FragmentTransaction transaction = Objects.requireNonNull(getActivity())
                        .getSupportFragmentManager()
                        .beginTransaction();
                transaction.replace(R.id.container_body, fragment);
                transaction.commit();
            }
        });

        doneReawards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newCustomer) {
                    // The registration path sends the field values captured at submit time. An
                    // existing customer sends only the reward and line ids.
                    new SubRedeemRewards(context, rewardId, rewardLineId, Utility.SEND_CUSTOMER, fName, lName, strBday, email, phone).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new SubRedeemRewards(context, rewardId, rewardLineId, Utility.NOT_SEND_CUSTOMER).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRewardsList();
            }
        });

        // The replacement is a fresh Offers instance, so its selection, form values, newCustomer
        // and birthday all start from their defaults.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) activity).loardFragment(new Offers());
            }
        });

        registrationSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fName = edt_f_name.getText().toString();
                lName = edt_l_name.getText().toString();
                email = edt_email.getText().toString();
                phone = edt_mobile_number.getText().toString();
                // Empty-field checks run before the email check. For example, a valid email with
                // an empty phone still shows "Please Fill All Fields".
                if (fName.equals("") || lName.equals("") || phone.equals("") || strBday.equals("")) {
                    Toasty.error(context, "Please Fill All Fields", Toast.LENGTH_LONG).show();
                } else if (Utility.isValidEmail(email)) {
                    showConfimationPage();
                } else {
                    Toasty.error(context, "Please Enter Valid  Email Address", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Whatever was set above, the fragment always opens on the rewards list with the
        // registration and confirmation panels hidden.
        showRewardsList();

        return view;
    }

    private void getDataFromField() {
        btn_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on the date held in cBirthDay, which is today until the
                // customer picks one.
                new DatePickerDialog(context, birthDay,
                        cBirthDay.get(Calendar.YEAR),
                        cBirthDay.get(Calendar.MONTH),
                        cBirthDay.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


    }

    // Shows the redeem confirmation page
    public void showConfimationPage() {
        rewards_confirmation.setVisibility(View.VISIBLE);
        rewards_main_layout.setVisibility(View.GONE);
    }

    // Shows the customer registration form
    public void showCustomerRegistration() {
        rewards_confirmation.setVisibility(View.GONE);
        rewards_main_layout.setVisibility(View.VISIBLE);
        rewards_list_layout.setVisibility(View.GONE);
        registration_layout.setVisibility(View.VISIBLE);
    }

    // Shows the rewards earned by the customer so one can be selected
    public void showRewardsList() {
        rewards_confirmation.setVisibility(View.GONE);
        rewards_main_layout.setVisibility(View.VISIBLE);
        rewards_list_layout.setVisibility(View.VISIBLE);
        registration_layout.setVisibility(View.GONE);
    }

    /**
     * Fills the earned-rewards list. The anonymous adapter subclass turns each row selection into
     * navigation plus the ids that Done will send.
     */
    public void createRewadsList() {
        List<Rewards> rewards = dbHelper.getAllEarnedRewards();
        OfferListAdapter offerListAdapter = new OfferListAdapter(rewards, context) {
            @Override
            public void itemSelect(String name, String code, String tableId) {
                Customer customer = dbHelper.getCustomer();
                // A missing customer record and a record with a null or empty first name are
                // handled alike: both need registration, and the customer is treated as new.
                if (customer != null ) {
                    if (customer.f_name == null || customer.f_name.equals("")) {
                        showCustomerRegistration();
                        newCustomer = true;
                    } else {
                        showConfimationPage();
                        newCustomer = false;
                    }
                } else {
                    showCustomerRegistration();
                    newCustomer = true;
                }
                // These are set after the panel switch, but all of it runs on the UI thread before
                // Done can be pressed.
                txt_reward_item.setText(name);
                rewardId = code;
                rewardLineId = tableId;
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        offersRv.setLayoutManager(linearLayoutManager);
        offersRv.setAdapter(offerListAdapter);
    }

    /**
     * Fills the check-in counts, the next-rewards line, the personalised list title and the
     * registration field setup from the database.
     */
    public void setValues() {
        Checkins checkins = dbHelper.getAllCheckins();

        String phoneNumber = "";
        if (checkins != null) {
            // A zero count hides both the count and the "of" label. For example, 3 of 10 shows
            // "3", "of" and "10", while 0 shows only "10".
            if (checkins.already_checkins == 0) {
                txtAlreadyCheckIn.setVisibility(View.GONE);
                txt_of.setVisibility(View.GONE);
            } else {
                txtAlreadyCheckIn.setVisibility(View.VISIBLE);
                txt_of.setVisibility(View.VISIBLE);
            }
            txtAlreadyCheckIn.setText(checkins.already_checkins + "");
            txtNeedCheckIn.setText(checkins.need_checkins + "");
            txt_checkins_msg.setText(checkins.checkin_msg);
            // Kept to prefill the mobile field below; it stays empty when there is no check-in
            // record.
            phoneNumber = checkins.phone_number;
        } else {
            txtAlreadyCheckIn.setText("0");
            txtNeedCheckIn.setText("0");
            txt_checkins_msg.setText("");

        }

        List<Rewards> rewards = dbHelper.getAllNextRewards();
        System.out.println("appapappapa " + rewards);
        // The reward names are joined into one string by Utility.getCommasepString.
        if (rewards != null && rewards.size() > 0) {
            List<String> stringList = new ArrayList<>();
            for (int i = 0; i < rewards.size(); i++) {
                stringList.add(rewards.get(i).name);
            }
            rewardItem.setText(Utility.getCommasepString(stringList));
        } else {
            rewardItem.setText("");
            // With no next rewards, the needed count and the "of" label are hidden even if
            // check-ins exist.
            txtNeedCheckIn.setVisibility(View.GONE);
            txt_of.setVisibility(View.GONE);
            txt_next_reward_text.setText("Next rewards not available");
        }

        Customer customer = dbHelper.getCustomer();

        List<Rewards> customerRewards = dbHelper.getAllEarnedRewards();

        // The title uses the stored first name when one exists, and "Dear customer" otherwise. The
        // wording depends only on whether the earned list is empty.
        if (customerRewards != null && customerRewards.size() > 0) {
            if (customer != null) {
                if (customer.f_name != null && !customer.f_name.equals("")) {
                    txt_rewards_list_title.setText(customer.f_name + ", You earned rewards");
                } else {
                    txt_rewards_list_title.setText("Dear customer, You earned rewards");
                }
            } else {
                txt_rewards_list_title.setText("Dear customer, You earned rewards");
            }

        } else {
            if (customer != null) {
                if (customer.f_name != null && !customer.f_name.equals("")) {
                    txt_rewards_list_title.setText(customer.f_name + ", You have not earned rewards");
                } else {
                    txt_rewards_list_title.setText("Dear customer, You have not earned rewards");
                }
            } else {
                txt_rewards_list_title.setText("Dear customer, You have not earned rewards");
            }
        }

        edt_email.setTypeface(typeface);
        edt_f_name.setTypeface(typeface);
        edt_l_name.setTypeface(typeface);
        btn_dob.setTypeface(typeface);
        edt_mobile_number.setTypeface(typeface);

        edt_email.setHint(context.getString(R.string.fa_email) + "  Email");
        edt_f_name.setHint(context.getString(R.string.fa_user) + "  First Name");
        edt_l_name.setHint(context.getString(R.string.fa_user) + "  Last Name");
        btn_dob.setHint(context.getString(R.string.fa_bod) + "  DOB (For birthday GIFT)");
        edt_mobile_number.setHint(context.getString(R.string.fa_mobile) + "  Mobile Number");

        edt_mobile_number.setText(phoneNumber);

        // These flags set the text class and turn off suggestions for the name and email fields.
        edt_f_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        edt_l_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        edt_email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    /**
     * DatePicker months are zero-based, like Calendar.MONTH, so the values are stored without
     * adjustment.
     */
    DatePickerDialog.OnDateSetListener birthDay = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            cBirthDay.set(Calendar.YEAR, year);
            cBirthDay.set(Calendar.MONTH, monthOfYear);
            cBirthDay.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

        // Locale.US keeps the digits ASCII on any device locale. For example, year 1990, month 4
        // and day 7 give "1990-05-07", which becomes strBday and the button text.
        private void updateLabel() {

            String myFormat = "yyyy-MM-dd";

            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

            strBday = sdf.format(cBirthDay.getTime());
            btn_dob.setText(strBday);

        }

    };
    /**
     * Binds every view field from the inflated layout and applies the shared
     * MainActivity.mainFont. Any view id missing from offers_page would leave its field null, and
     * later calls on it would fail.
     */
    public void loadResources(View view) {
        returnToMainMenu = view.findViewById(R.id.returned_to_home);
        txtAlreadyCheckIn = view.findViewById(R.id.txt_already_earned);
        txtNeedCheckIn = view.findViewById(R.id.txt_all);
        rewardItem = view.findViewById(R.id.txt_item);
        offersRv = view.findViewById(R.id.offer_list);
        doneReawards = view.findViewById(R.id.btn_done_rewards);
        rewards_confirmation = view.findViewById(R.id.rewards_confirmation);
        rewards_main_layout = view.findViewById(R.id.rewards_main_layout);
        txt_reward_item = view.findViewById(R.id.txt_reward_item);
        txt_checkins_msg = view.findViewById(R.id.txt_checkins_msg);
        registration_layout = view.findViewById(R.id.registration_layout);
        txt_rewards_list_title = view.findViewById(R.id.txt_rewards_list_title);
        edt_f_name = view.findViewById(R.id.edt_f_name);
        edt_l_name = view.findViewById(R.id.edt_l_name);
        edt_email = view.findViewById(R.id.edt_email);
        btn_dob = view.findViewById(R.id.btn_dob);
        edt_mobile_number = view.findViewById(R.id.edt_mobile_number);
        txt_next_reward_text = view.findViewById(R.id.txt_next_reward_text);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        txt_redeam_question = view.findViewById(R.id.txt_redeam_question);
        btn_back = view.findViewById(R.id.btn_back);
        registrationSubmit = view.findViewById(R.id.btn_submit);
        rewards_list_layout = view.findViewById(R.id.rewards_list_layout);
        txt_of = view.findViewById(R.id.txt_of);

        returnToMainMenu.setTypeface(MainActivity.mainFont);
        txt_rewards_list_title.setTypeface(MainActivity.mainFont);
        txtAlreadyCheckIn.setTypeface(MainActivity.mainFont);
        txtNeedCheckIn.setTypeface(MainActivity.mainFont);
        rewardItem.setTypeface(MainActivity.mainFont);
        doneReawards.setTypeface(MainActivity.mainFont);
        txt_reward_item.setTypeface(MainActivity.mainFont);
        txt_checkins_msg.setTypeface(MainActivity.mainFont);
        btn_back.setTypeface(MainActivity.mainFont);
        registrationSubmit.setTypeface(MainActivity.mainFont);
    }

    /**
     * An inner class, so the job's callbacks can change this fragment's views, the newCustomer
     * flag and the progress dialog.
     */
    private class SubRedeemRewards extends RedeemRewards {

        private ProgressDialog pDialog;

        public SubRedeemRewards(Context context, String rewardId, String rewardLineId, int send_details, String fName, String lName, String strBday, String email, String phone) {
            super(context, rewardId, rewardLineId, send_details, fName, lName, strBday, email, phone);
        }

        public SubRedeemRewards(Context context, String rewardId, String rewardLineId, int send_details) {
            super(context, rewardId, rewardLineId, send_details);
        }

        @Override
        public void onPre() {
            // The dialog shows a custom inflated layout whose text comes from the registration
            // string resource.
            LayoutInflater inflater = LayoutInflater.from(Offers.this.context);
            final View alertLayout = inflater.inflate(R.layout.progress, null);
            TextView txt = alertLayout.findViewById(R.id.text);
            txt.setText(getResources().getString(R.string.registration));
            pDialog = new ProgressDialog(Offers.this.context);
            // On API 19 and above the window background is made transparent, so only the custom
            // layout is visible.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            pDialog.setIndeterminate(false);
            // Not cancelable, so the customer cannot dismiss it. Each of the three outcome
            // callbacks below dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
            // The content view is set after show(), so the custom layout replaces the dialog's
            // default content.
            pDialog.setContentView(alertLayout);


        }

        @Override
        public void error(String errorMsg) {


            // Sends the customer back to the registration form and forces newCustomer to true, so
            // the next Done sends full customer details.
            Toasty.error(Offers.this.context, errorMsg, Toast.LENGTH_LONG).show();
            showCustomerRegistration();
            newCustomer = true;
            pDialog.dismiss();
        }

        @Override
        public void somthingWentWrong() {
            // Only the dialog is dismissed. The confirmation panel stays open, so Done can be
            // pressed again.
            pDialog.dismiss();
        }

        @Override
        public void success() {
            // Hiding Done stops a second redeem of the same reward. The relabelled cancel button
            // still reloads a fresh Offers page.
            doneReawards.setVisibility(View.GONE);
            txt_redeam_question.setText("Collect your ");
            btn_cancel.setText("Exit");
            pDialog.dismiss();

        }
    }

    /**
     * Delegates directly to Utility.getBitmap with the same path.
     */
    public Bitmap getBitmap(String path) {
        return Utility.getBitmap(path);
    }


}
