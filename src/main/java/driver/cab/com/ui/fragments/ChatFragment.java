/*
 * Shows one chat thread in a RecyclerView and runs in one of two modes chosen by the IS_CHAT
 * argument: alert mode uses the socket events getAllAlerts and newAlertSender keyed by a receiver,
 * and query mode uses getQueryMessages and newQueryMessage keyed by a query id. onCreate binds the
 * socket listeners and EventBus, and onViewCreated builds the list and asks for its history. Each
 * socket reply is a JSON string that is parsed with Gson on uiHandler's thread and written into
 * the one shared list behind the adapter. Text and cropped images both leave through newMessage.
 * onDestroy unbinds everything bound in onCreate.
 */
package driver.cab.com.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import driver.cab.com.R;
import driver.cab.com.adapter.MyChatRecyclerViewAdapter;
import driver.cab.com.communication.models.ChatModel;
import driver.cab.com.communication.response.DriverAlertModel;
import driver.cab.com.communication.response.NewResponceMessageList;
import driver.cab.com.communication.response.NewResponceNewMessage;
import driver.cab.com.communication.response.ResponceMessageList;
import driver.cab.com.communication.response.ResponceNewMessage;
import driver.cab.com.dialog.Progress;
import driver.cab.com.event.RefreshMessageList;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.ChatActivity;
import driver.cab.com.ui.CropActivity;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class ChatFragment extends Fragment implements OnChatListFragmentInteractionListener, View.OnClickListener {

    /**
     * Argument key for the layout column count read in onCreate.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * A value of 1 or less gives a vertical list, and anything larger gives a grid with that many
     * columns.
     */
    private int mColumnCount = 1;
    /**
     * Read from KEY_ID: a receiver id in alert mode and a query id in query mode.
     */
    private String id = "";

    private EditText etMessage;
    private TextView btSsend;

    /**
     * Backing list shared by the adapter and every listener; all writes to it happen inside posted
     * or runOnUiThread runnables.
     */
    List<ChatModel> list = new ArrayList<>();
    MyChatRecyclerViewAdapter adaptor;

    public static final String TAG = ChatFragment.class.getName();
    public static final String KEY_ID = "22s" + "chat";
    public static final String KEY_SUBJECT = "3subject";
    Progress progressDialog;
    public static final int REQUEST_CODE = 1566;
    public static final int REQUEST_CODE_ADD = 1576;

    /**
     * Request code passed to ActivityCompat.requestPermissions for the attachment permissions.
     */
    private int PERMISSIONS_REQUEST_STORAGE = 127;
    public static final int REQUEST_CODE_CROP_IMAGE = 3456;

    /**
     * Holds the most recently encoded cropped image, which is sent as the message media.
     */
    private String base64Image = "";
    RecyclerView recyclerView;
    public static final String IS_CHAT = "ssxr";
    /**
     * True selects alert mode for both loading and sending.
     */
    private boolean isChat = false;

    public ChatFragment() {
    }

    /**
     * Only the column count is stored here, but onCreate reads IS_CHAT from the arguments without
     * a null check and onResume reads KEY_SUBJECT, so callers must also supply those keys in a
     * non-null bundle.
     */
    @SuppressWarnings("unused")
    public static ChatFragment newInstance(int columnCount) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets loadMessage receive RefreshMessageList events until onDestroy unregisters the
        // fragment.
        EventBus.getDefault().register(this);

        isChat = getArguments().getBoolean(IS_CHAT, false);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            id = getArguments().getString(KEY_ID);
        }

        // The same listener objects are passed to remove in onDestroy, so each event name and
        // listener pair must match in both places.
        WebIO.getInstance().addEvent("getQueryMessages", updateListener);
        WebIO.getInstance().addEvent("newQueryMessage", addMessageListener);
        WebIO.getInstance().addEvent("newAlertSender", newAlertListener);
        WebIO.getInstance().addEvent("getAllAlerts", getAllAlertListener);

    }

    /**
     * Query-mode history reply: on success it replaces the whole list, then scrolls to the newest
     * item; on failure it shows the server's message.
     */
    private FixBugListener updateListener = new FixBugListener() {
        @Override
        public void call(final String result) {
            Utils.print("getQueryMessages: " + result);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                    Gson gson = new Gson();
                    ResponceMessageList obj = gson.fromJson(result, ResponceMessageList.class);
                    if (obj.isSuccess()) {
                        list.clear();
                        list.addAll(obj.getQueryMessages());
                        adaptor.notifyDataSetChanged();
                        // Guards the scroll so an empty history never asks for position -1.
                        if (list.size() > 0) {
                            recyclerView.smoothScrollToPosition(list.size() - 1);
                        }
                    } else {
                        Utils.showError(getView(), obj.getMessage());
                    }
                }
            });
        }
    };

    /**
     * A no-arg Handler is bound to the looper of the thread that creates the fragment, and the
     * socket listeners post their UI work to it.
     */
    private Handler uiHandler = new Handler();

    /**
     * Sender ids sent as dispatcherIds when the current user's role is driver; rebuilt by
     * addDriversIds and addDriversIdsNew.
     */
    private ArrayList<String> driverIds = new ArrayList<>();
    /**
     * Kept between calls, so if no message comes from another user the previous value is added
     * again, or "" on the first call.
     */
    private String driverIdString = "";

    /**
     * Yields a single id, the last sender whose id differs from the current user's
     * (case-insensitive); for senders [me, A, me, B] driverIds becomes [B].
     */
    private void addDriversIds(List<ChatModel> queryMessages) {
        if (!driverIds.isEmpty())
            driverIds.clear();

        // The list is cleared and filled on the calling thread, so driverIds is complete when
        // this method returns.
        new Runnable() {
            @Override
            public void run() {
                // Keeps the id of the last sender that is not the current user
                for (int i = 0; i < queryMessages.size(); i++) {
                    // The profile is fetched again on every iteration; a message with a null
                    // sender would fail here.
                    if (!UserData.getProfileInfo(getContext()).getId().equalsIgnoreCase(queryMessages.get(i).getSender().get_id())) {
                        driverIdString = queryMessages.get(i).getSender().get_id();
                    }
                }

                driverIds.add(driverIdString);
            }
        }.run();

    }

    /**
     * For senders [A, me, B, C] this gives [C, B], newest first, and repeated senders are kept, so
     * [me, B, B] gives [B, B]; if the newest message is the user's own, driverIds ends up empty.
     */
    private void addDriversIdsNew(List<ChatModel> queryMessages) {
        if (!driverIds.isEmpty())
            driverIds.clear();

        new Runnable() {
            @Override
            public void run() {
                // Collects senders from the end of the list until the current user's own message
                for (int i = queryMessages.size() - 1; i > -1; i--) {

                    if (UserData.getProfileInfo(getContext()).getId().equalsIgnoreCase(queryMessages.get(i).getSender().get_id())) {
                        break;
                    } else {
                        driverIds.add(queryMessages.get(i).getSender().get_id());
                    }
                }

            }
        }.run();

    }

    /**
     * Alert-mode history reply: the same as the query-mode reply, but it also rebuilds driverIds
     * from the fetched messages so that a later send from a driver can name them.
     */
    private FixBugListener getAllAlertListener = new FixBugListener() {
        @Override
        public void call(final String result) {
            Utils.print("getAllAlerts: " + result);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                    Gson gson = new Gson();
                    NewResponceMessageList obj = gson.fromJson(result, NewResponceMessageList.class);
                    if (obj.isSuccess()) {
                        list.clear();
                        addDriversIds(obj.getQueryMessages());
                        list.addAll(obj.getQueryMessages());
                        adaptor.notifyDataSetChanged();
                        if (list.size() > 0) {
                            recyclerView.smoothScrollToPosition(list.size() - 1);
                        }
                    } else {
                        Utils.showError(getView(), obj.getMessage());
                    }
                }
            });
        }
    };

    /**
     * Reply to a sent query message; dismissDialog runs in call itself on the socket callback
     * thread, before the post.
     */
    private FixBugListener addMessageListener = new FixBugListener() {
        @Override
        public void call(final String result) {
            dismissDialog();
            Utils.print("newQueryMessage: " + result);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new Gson();
                    ResponceNewMessage obj = gson.fromJson(result, ResponceNewMessage.class);
                    if (obj.isSuccess()) {
                        // The input is cleared only on success, so text from a failed send stays
                        // in the box.
                        etMessage.setText("");
                        list.add(obj.getQueryMessage());
                        adaptor.notifyDataSetChanged();
                        if (list.size() > 0) {
                            recyclerView.smoothScrollToPosition(list.size() - 1);
                        }
                    } else {
                        Utils.showError(getView(), obj.getMessage());
                    }
                }
            });
        }
    };

    /**
     * Reply to a sent alert; it appends the message but, unlike loadMessage, leaves driverIds
     * unchanged.
     */
    private FixBugListener newAlertListener = new FixBugListener() {
        @Override
        public void call(final String result) {
            dismissDialog();
            Utils.print("newAlertSender: " + result);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new Gson();
                    NewResponceNewMessage obj = gson.fromJson(result, NewResponceNewMessage.class);
                    if (obj.isSuccess()) {
                        etMessage.setText("");
                        list.add(obj.getQueryMessage());
                        adaptor.notifyDataSetChanged();
                        if (list.size() > 0) {
                            recyclerView.smoothScrollToPosition(list.size() - 1);
                        }
                    } else {
                        Utils.showError(getView(), obj.getMessage());
                    }
                }
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_list, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ChatActivity) requireActivity()).setToolbarTitle(Utils.capitalizedWord(getArguments().getString(KEY_SUBJECT)));

        // Resets the stored "msg_dispatch" flag to false each time the fragment resumes.
        SharedPrefers.saveBoolean(requireActivity(), "msg_dispatch", false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        view.findViewById(R.id.bt_send).setOnClickListener(this);
        view.findViewById(R.id.attachment_btn).setOnClickListener(this);
        etMessage = (EditText) view.findViewById(R.id.et_message);


        // The progress dialog has to exist before getMessageList runs, because showDialog uses it
        // without a null check.
        progressDialog = new Progress();
        progressDialog.make(getContext());
        progressDialog.setMessage(getString(R.string.please_wait));

        etMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

        // Set the adapter
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), mColumnCount));
        }
        // The adapter is bound before the history request is sent, so the reply listeners find
        // adaptor set.
        adaptor = new MyChatRecyclerViewAdapter(list, this);

        recyclerView.setAdapter(adaptor);
        getMessageList(id);

    }

    /**
     * Sends the history request for the current mode; the reply listener dismisses the progress
     * dialog, and a JSON build error dismisses it at once.
     */
    public void getMessageList(String id) {
        showDialog();
        if (isChat) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("receiver", id);
                WebIO.getInstance().emit("getAllAlerts", obj);
            } catch (JSONException e) {
                e.printStackTrace();
                dismissDialog();
            }
        } else {
            JSONObject obj = new JSONObject();
            try {
                obj.put("queryId", id);
                WebIO.getInstance().emit("getQueryMessages", obj);
            } catch (JSONException e) {
                e.printStackTrace();
                dismissDialog();
            }
        }
    }

    /**
     * The id is a receiver in alert mode and a query id otherwise. An empty image means a
     * text-only message.
     */
    public void newMessage(String id, String msg, String image) {
        if (isChat) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("receiver", id);
                obj.put("message", msg);
                obj.put("media", image);

                // Drivers send the collected driverIds, for example [C, B] becomes ["C","B"];
                // every other role sends an empty dispatcherIds array.
                if (UserData.getProfileInfo(getContext()).getProfileRole().equalsIgnoreCase("driver")) {
                    obj.put("dispatcherIds", new JSONArray(driverIds));
                } else {
                    obj.put("dispatcherIds", new JSONArray());
                }

                WebIO.getInstance().emit("newAlertSender", obj);
            } catch (JSONException e) {
                // A JSON error is only printed; nothing is sent and the user is not told.
                e.printStackTrace();
            }
        } else {
            JSONObject obj = new JSONObject();
            try {
                obj.put("queryId", id);
                obj.put("message", msg);
                obj.put("media", image);
                WebIO.getInstance().emit("newQueryMessage", obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering here pairs with the register call in onCreate, so EventBus keeps no
        // reference after the fragment is destroyed.
        EventBus.getDefault().unregister(this);

        WebIO.getInstance().remove("getQueryMessages", updateListener);
        WebIO.getInstance().remove("newQueryMessage", addMessageListener);
        WebIO.getInstance().remove("newAlertSender", newAlertListener);
        WebIO.getInstance().remove("getAllAlerts", getAllAlertListener);

    }

    /**
     * Item interactions reported by the adapter are accepted and do nothing.
     */
    @Override
    public void OnChatListFragmentInteractionListener(ChatModel chatModel) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_send: {
                // Only an exactly empty string is rejected, so text made only of spaces is still
                // sent.
                if (etMessage.getText().toString().equals(""))
                    Utils.showError(getView(), getString(R.string.please_write_some_things));
                else {
                    // An empty image string marks a text-only message.
                    newMessage(id, etMessage.getText().toString(), "");
                }
            }
            break;

            case R.id.attachment_btn: {
                // The chooser opens only if every needed permission is already granted; otherwise
                // permissions are requested and the user has to tap again.
                requestStoragePermissions();
            }
            break;
        }
    }

    private void getPictures() {
        // Opens EasyImage's chooser with the gallery option and type 0; the picked file comes back
        // through onActivityResult.
        EasyImage.openChooserWithGallery(this, "Select Image", 0);
    }

    /**
     * CropActivity gets the source path under "image-path", and onActivityResult reads the cropped
     * path back under the same key.
     */
    private void startCropImage(File file) {
        Intent intent = new Intent(getContext(), CropActivity.class);
        intent.putExtra("image-path", file.getPath());
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * Collects every missing permission in permissionsList and puts a label in permissionsNeeded
     * for each one where addPermission returned false. With write and camera missing and both
     * returning false, the dialog reads "You need to grant access to Write Data, Camera" and the
     * request runs only after OK. If nothing is missing the chooser opens; otherwise the method
     * returns without opening it.
     */
    private void requestStoragePermissions() {
        List permissionsNeeded = new ArrayList<String>();
        List permissionsList = new ArrayList<String>();

        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write Data");
        if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Data");
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("Camera");

        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Need Rationale
                String message = "You need to grant access to " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);
                showMessageOKCancel(message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The request goes through the host activity, so the permission
                                // result is delivered to the activity.
                                ActivityCompat.requestPermissions(requireActivity(), (String[]) permissionsList.toArray(new String[permissionsList.size()]),
                                        PERMISSIONS_REQUEST_STORAGE);
                            }
                        });
                return;
            }
            ActivityCompat.requestPermissions(requireActivity(), (String[]) permissionsList.toArray(new String[permissionsList.size()]),
                    PERMISSIONS_REQUEST_STORAGE);
            return;
        }

        getPictures();
    }

    /**
     * Returns false only when the permission is missing and the system says no rationale should be
     * shown; a granted permission, or one that needs a rationale, returns true.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ActivityCompat.checkSelfPermission(requireActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission))
                return false;
        }
        return true;
    }

    /**
     * Cancel only closes the dialog, and no permission request is made.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(requireActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is dropped before EasyImage or crop handling.
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }

        // EasyImage handles the results of its own chooser; a picked file goes straight to
        // cropping.
        EasyImage.handleActivityResult(requestCode, resultCode, data, requireActivity(), new DefaultCallback() {

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onImagePicked(File imagesFiles, EasyImage.ImageSource source, int type) {
                //Handle the images
                startCropImage(imagesFiles);
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                // Remove the taken photo if it was canceled
                if (source == EasyImage.ImageSource.CAMERA) {
                    // A photo taken by the camera and then canceled is deleted so it does not stay
                    // on disk.
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getContext());
                    if (photoFile != null) photoFile.delete();
                }
            }


        });

        // An external picker returns paths under "SELECTED_PHOTOS", and only the first one is
        // cropped.
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                List<String> imagePaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (imagePaths != null) {
                    //start crop activity
                    startCropImage(new File(imagePaths.get(0)));
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP_IMAGE) {
            // The dialog is shown before the image is encoded and is dismissed by the send reply,
            // or in the catch if encoding fails.
            showDialog();
            String path = data.getStringExtra("image-path");
            if (path != null) {
                System.out.println("---" + path);

                try {
                    // The cropped bitmap is turned into a base64 string by
                    // Utils.convertBitmapToHalfBase64 and sent with empty text.
                    base64Image = Utils.convertBitmapToHalfBase64(BitmapFactory.decodeFile(path));
                    newMessage(id, "", base64Image);
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissDialog();
                }
            }
        }
    }

    public void showDialog() {
        progressDialog.show();
    }

    public void dismissDialog() {
        // The null check matters because socket listeners are bound in onCreate and may fire
        // before onViewCreated creates the dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * EventBus delivers an alert pushed from elsewhere in the app. It is copied into a ChatModel
     * (id, sender, type, created time and message, with no media), added to the list on the UI
     * thread, and driverIds is rebuilt.
     */
    @Subscribe
    public void loadMessage(RefreshMessageList refreshMessageList) {
        DriverAlertModel driverAlert = refreshMessageList.getDriverAlert();
        // The subscriber uses EventBus's default thread mode, so it runs on the posting thread and
        // must hop to the UI thread before touching the list.
        ChatFragment.this.requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ChatModel chatModel = new ChatModel();
                chatModel.set_id(driverAlert.get_id());
                chatModel.setSender(driverAlert.getSender());
                chatModel.setType(driverAlert.getType());
                chatModel.setCreated(driverAlert.getCreated());
                chatModel.setMessage(driverAlert.getMessage());

                list.add(chatModel);
                // The whole list is passed in, including the alert just added, so the trailing run
                // of other senders is counted from the newest message.
                addDriversIdsNew(ChatFragment.this.list);
                adaptor.notifyDataSetChanged();
                if (list.size() > 0) {
                    recyclerView.smoothScrollToPosition(list.size() - 1);
                }

                System.out.println("===Fetch list of message");
            }
        });

    }
}
