/*
 * Chains constructors so that one list is made first, wrapped in a PkAssignAdapter, and both are
 * handed on to RoomListDialog. The public constructor only needs the live's vid. Each show
 * refetches the anchors from PK_ASSIGN_LIST into that same list and notifies the adapter. A tap on
 * an anchor posts vid and the anchor's name to PK_INVITE. On success a success toast appears and
 * the dialog closes.
 */
package com.valvivio.video.live;

import android.content.Context;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter.lists.PkAssignAdapter;
import com.valvivio.video.bean.pk.PkAssignEntity;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/** The anchors on air from the server, each to invite to a PK with the anchor's live. */
public class PkAssignDialog extends RoomListDialog {

    /**
     * The very list the adapter reads. It is cleared and refilled, never replaced.
     */
    private final List<PkAssignEntity> anchors;
    private final PkAssignAdapter adapter;
    private final String vid;

    public PkAssignDialog(Context context, String vid) {
        this(context, vid, new ArrayList<>());
    }

    /**
     * Java allows no use of instance fields before super runs. The list and adapter are therefore
     * built as constructor arguments, so the same objects reach both super and the fields.
     */
    private PkAssignDialog(Context context, String vid, List<PkAssignEntity> anchors) {
        this(context, vid, anchors, new PkAssignAdapter(context, anchors));
    }

    private PkAssignDialog(Context context, String vid, List<PkAssignEntity> anchors, PkAssignAdapter adapter) {
        super(context, R.string.pk_invite, adapter);
        this.vid = vid;
        this.anchors = anchors;
        this.adapter = adapter;
        // The tap listener is set after super, once vid is stored, because invite reads vid.
        adapter.setItemListener(this::invite);
    }

    @Override
    public void show() {
        super.show();
        OkGo.<List<PkAssignEntity>>post(ApiUrls.PK_ASSIGN_LIST).tag(this)
                .executeLotus(new f<List<PkAssignEntity>>() {
                    @Override
                    public void onSuccess(Response<List<PkAssignEntity>> response) {
                        // Clearing first keeps a dialog that is reopened from listing each anchor
                        // twice.
                        anchors.clear();
                        anchors.addAll(response.body());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void invite(PkAssignEntity anchor) {
        OkGo.<Object>post(ApiUrls.PK_INVITE).tag(this)
                .params("vid", vid)
                .params("name", anchor.getName())
                .executeLotus(new f<Object>() {
                    @Override
                    public void onSuccess(Response<Object> response) {
                        // The dialog closes only once the invite has succeeded. On failure it
                        // stays open, with the error toast turned on.
                        ToastUtils.showSuccess(mContext);
                        dismiss();
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });
    }
}
