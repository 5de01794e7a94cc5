/*
 * Shows a location message as a chat row whose text is the body's address. For sent messages it
 * registers the base class's send callback and switches the progress bar and status icon to match
 * the message status. LocationClickListener only stores a coordinate and address; its click
 * handler has an empty body.
 */
package com.zalravia.chat.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.util.LatLng;
import com.zalravia.R;

public class ChatRowLocation extends ChatRow {

  private TextView locationView;
  /**
   * Cast from the message body in onSetUpView; a non-location body would throw ClassCastException
   * there.
   */
  private EMLocationMessageBody locationBody;

  public ChatRowLocation(Context context, Message message, int position, BaseAdapter adapter) {
    super(context, message, position, adapter);
  }

  @Override
  public void onFindViewById() {
    locationView = ((TextView) findViewById(R.id.tv_location));
  }

  @Override
  public void onInflatView() {
    inflater.inflate(
        message.direct() == Message.Direct.RECEIVE
            ? R.layout.hd_row_received_location
            : R.layout.hd_row_sent_location,
        this);
  }

  @Override
  public void onUpdateView() {
    // Refreshes the whole list through the adapter rather than just this row.
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onSetUpView() {
    locationBody = (EMLocationMessageBody) message.body();
    locationView.setText(locationBody.getAddress());

    // Only sent messages show send progress; progressBar and statusView come from the base row and
    // must exist in the sent layout.
    if (message.direct() == Message.Direct.SEND) {
      setMessageSendCallback();
      // CREATE and FAIL show the status icon, INPROGRESS shows only the spinner, SUCCESS hides
      // both; any other status leaves visibility unchanged.
      switch (message.status()) {
        case CREATE:
          progressBar.setVisibility(View.GONE);
          statusView.setVisibility(View.VISIBLE);
          break;
        case SUCCESS:
          progressBar.setVisibility(View.GONE);
          statusView.setVisibility(View.GONE);
          break;
        case FAIL:
          progressBar.setVisibility(View.GONE);
          statusView.setVisibility(View.VISIBLE);
          break;
        case INPROGRESS:
          progressBar.setVisibility(View.VISIBLE);
          statusView.setVisibility(View.GONE);
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void onBubbleClick() {
  }

  public class LocationClickListener implements View.OnClickListener {

    /**
     * Both values are set only through the constructor and are not read in this class.
     */
    public LatLng location;
    public String address;

    public LocationClickListener(LatLng loc, String address) {
      location = loc;
      this.address = address;
    }

    @Override
    public void onClick(View v) {
    }
  }
}
