/*
 * Passes breakout controller events on to registered rights listeners. The constructor builds one
 * UI listener and registers it with the BOController singleton, so events arrive as soon as the
 * manager exists. Each gain notification stores a new rights object for the given room id in its
 * field and hands it to every listener. Each loss notification first releases or resets the stored
 * object and clears the field, and only then notifies the listeners. Other events go straight to
 * the current data-helper, admin or attendee rights object, and reset drops all rights and
 * listeners.
 */
package us.zoom.sdk;

import com.belrozo.videobox.confapp.bo.BOController;

import us.zoom.androidlib.listener.ListenerList;
import us.zoom.androidlib.util.IListener;

final class BORightsManager implements BreakoutController {
  /**
   * Filled only through addListener, which takes a RightsListener, so the casts in the callbacks
   * always hold.
   */
  private ListenerList listeners;
  private MeetingEventListener2 dataHelperRights;
  private BOStateListener attendeeRights;
  private BOLeaveHandler assistantRights;
  private ConfigListener adminRights;
  private BOEventListener creatorRights;
  BOController.IBOUIListener boUiListener;

  protected BORightsManager() {
    this.listeners = new ListenerList();
    this.boUiListener = new BOController.SimpleBOUIListener() {
      @Override
      public final void onHasCreatorRightsNotification(long boId) {
        // The rights object is created and announced only while actions are allowed for
        // non-view-only users; otherwise the notification is dropped and creatorRights keeps its
        // previous value.
        if (!ConfStateUtil.isConfActionAllowed(true)) {
          return;
        }

        creatorRights = new BOCreatorRights(boId);

        // Every registered listener receives the same rights object, so they share its state.
        IListener[] ls = listeners.getAll();
        for (IListener l : ls) {
          RightsListener rl = (RightsListener) l;
          rl.onHasCreatorRightsNotification(creatorRights);
        }
      }

      @Override
      public final void onHasAdminRightsNotification(long boId) {
        if (!ConfStateUtil.isConfActionAllowed(true)) {
          return;
        }

        adminRights = new BOAdminRights(boId);

        IListener[] ls = listeners.getAll();
        for (IListener l : ls) {
          RightsListener rl = (RightsListener) l;
          rl.onHasAdminRightsNotification(adminRights);
        }
      }

      @Override
      public final void onHasAssistantRightsNotification(long boId) {
        if (!ConfStateUtil.isConfActionAllowed(true)) {
          return;
        }

        assistantRights = new BOAssistantRights(boId);

        IListener[] ls = listeners.getAll();
        for (IListener l : ls) {
          RightsListener rl = (RightsListener) l;
          rl.onHasAssistantRightsNotification(assistantRights);
        }
      }

      @Override
      public final void onHasAttendeeRightsNotification(long boId) {
        if (!ConfStateUtil.isConfActionAllowed(true)) {
          return;
        }

        attendeeRights = new BOAttendeeRights(boId);
        IListener[] ls = listeners.getAll();
        for (IListener l : ls) {
          RightsListener rl = (RightsListener) l;
          rl.onHasAttendeeRightsNotification(attendeeRights);
        }
      }

      @Override
      public final void onHasDataHelperRightsNotification(long boId) {
        if (!ConfStateUtil.isConfActionAllowed(true)) {
          return;
        }

        dataHelperRights = new BODataHelperRights(boId);

        IListener[] ls = listeners.getAll();
        for (IListener l : ls) {
          RightsListener rl = (RightsListener) l;
          rl.onHasDataHelperRightsNotification(dataHelperRights);
        }
      }

      @Override
      public final void onLostCreatorRightsNotification() {
        // Release runs before the allowed-action check, so the id is set to 0 and the UI listener
        // removed even when the loss is not announced; the field is cleared in either case.
        if (creatorRights != null) {
          ((BOCreatorRights) creatorRights).release();
        }

        creatorRights = null;
        if (!ConfStateUtil.isConfActionAllowed(true)) {
          return;
        }

        IListener[] ls = listeners.getAll();
        for (IListener l : ls) {
          RightsListener rl = (RightsListener) l;
          rl.onLostCreatorRightsNotification();
        }
      }

      @Override
      public final void onLostAdminRightsNotification() {
        if (adminRights != null) {
          ((BOAdminRights) adminRights).resetBoId();
        }
        adminRights = null;

        if (!ConfStateUtil.isConfActionAllowed(true)) {
          return;
        }

        IListener[] ls = listeners.getAll();
        for (IListener l : ls) {
          RightsListener rl = (RightsListener) l;
          rl.onLostAdminRightsNotification();
        }
      }

      @Override
      public final void onLostAssistantRightsNotification(boolean needLeaveCurrentBoMeeting) {
        // leaveBO must run before resetBoId, because leaveBO returns false once the id is 0.
        // Example: with id 7 and needLeaveCurrentBoMeeting true, the room is left first and then
        // the id becomes 0.
        if (assistantRights != null) {
          if (needLeaveCurrentBoMeeting) {
            assistantRights.leaveBO();
          }
          ((BOAssistantRights) assistantRights).resetBoId();
        }
        assistantRights = null;

        if (!ConfStateUtil.isConfActionAllowed(true)) {
          return;
        }

        IListener[] ls = listeners.getAll();
        for (IListener l : ls) {
          RightsListener rl = (RightsListener) l;
          rl.onLostAssistantRightsNotification();
        }
      }

      @Override
      public final void onLostAttendeeRightsNotification(boolean needLeaveCurrentBoMeeting) {
        // Clearing happens before the allowed check, so the dropped attendee object stops
        // receiving help results and host events right away.
        if (attendeeRights != null) {
          ((BOAttendeeRights) attendeeRights).resetBoId();
        }
        attendeeRights = null;

        if (!ConfStateUtil.isConfActionAllowed(true)) {
          return;
        }

        IListener[] ls = listeners.getAll();
        for (IListener l : ls) {
          RightsListener rl = (RightsListener) l;
          rl.onLostAttendeeRightsNotification();
        }
      }

      @Override
      public final void onLostDataHelperRightsNotification() {
        // reset drops the info listener and the map entries, and clearing the field stops the
        // forwarding of info and unassigned-user events below.
        if (dataHelperRights != null) {
          ((BODataHelperRights) dataHelperRights).reset();
        }
        dataHelperRights = null;

        if (!ConfStateUtil.isConfActionAllowed(true)) {
          return;
        }

        IListener[] ls = listeners.getAll();
        for (IListener l : ls) {
          RightsListener rl = (RightsListener) l;
          rl.onLostDataHelperRightsNotification();
        }
      }

      @Override
      public final void onNewBroadcastMessageReceived(String message) {
        if (!ConfStateUtil.isConfActionAllowed(true)) {
          return;
        }

        IListener[] ls = listeners.getAll();
        for (IListener l : ls) {
          RightsListener rl = (RightsListener) l;
          rl.onNewBroadcastMessageReceived(message);
        }
      }

      @Override
      public final void onBOMeetingAdded(String boMeetingId) {

      }

      @Override
      public final void onBOMeetingRemoved(String boMeetingId) {
        if (!ConfStateUtil.isConfActionAllowed(true)) {
          return;
        }

        // Per-meeting native objects are held only by the data-helper rights; without them this
        // event is ignored.
        if (dataHelperRights != null) {
          ((BODataHelperRights) dataHelperRights).removeBoMeeting(boMeetingId);
        }
      }

      @Override
      public final void onBOInfoUpdated(String boMeetingId) {
        if (!ConfStateUtil.isConfActionAllowed(true)) {
          return;
        }

        // Info updates reach only the data-helper's own info listener, not the rights listeners;
        // nothing happens if either is null.
        if (dataHelperRights != null) {
          BODataHelperRights helperRights = (BODataHelperRights) dataHelperRights;
          if (helperRights.listener != null) {
            helperRights.listener.onBOInfoUpdated(boMeetingId);
          }
        }
      }

      @Override
      public final void onUnAssignedUserUpdated() {
        if (!ConfStateUtil.isConfActionAllowed(true)) {
          return;
        }

        if (dataHelperRights != null) {
          BODataHelperRights helperRights = (BODataHelperRights) dataHelperRights;
          if (helperRights.listener != null) {
            helperRights.listener.onUnAssignedUserUpdated();
          }
        }
      }

      @Override
      public final void onHelpRequestReceived(String participantList) {
        if (!ConfStateUtil.isConfActionAllowed(true)) {
          return;
        }

        // Help requests and start errors go to the admin rights object, which passes them to its
        // own help listener.
        if (adminRights != null) {
          ((BOAdminRights) adminRights).onHelpRequest(participantList);
        }
      }

      @Override
      public final void onStartBOError(BOControllerError error) {
        if (!ConfStateUtil.isConfActionAllowed(true)) {
          return;
        }

        if (adminRights != null) {
          ((BOAdminRights) adminRights).onStartBOErrorDispatch(error);
        }
      }

      @Override
      public final void onHelpRequestHandleResultReceived(BOHostListener.HelpRequestResult result) {
        if (!ConfStateUtil.isConfActionAllowed(true)) {
          return;
        }

        // Help results and host join or leave events reach only a holder of attendee rights.
        if (attendeeRights != null) {
          ((BOAttendeeRights) attendeeRights).dispatchHelpResult(result);
        }
      }

      @Override
      public final void onHostJoinedThisBOMeeting() {
        if (!ConfStateUtil.isConfActionAllowed(true)) {
          return;
        }

        if (attendeeRights != null) {
          ((BOAttendeeRights) attendeeRights).onHostJoined();
        }
      }

      @Override
      public final void onHostLeaveThisBOMeeting() {
        if (!ConfStateUtil.isConfActionAllowed(true)) {
          return;
        }

        if (attendeeRights != null) {
          ((BOAttendeeRights) attendeeRights).onHostLeft();
        }
      }
    };

    // Registration comes after boUiListener is assigned, so the controller is given the built
    // listener rather than null.
    BOController.getInstance().addListener(boUiListener);
  }

  @Override
  public final void addListener(RightsListener listener) {
    listeners.add(listener);
  }

  @Override
  public final void removeListener(RightsListener listener) {
    listeners.remove(listener);
  }

  /**
   * Only the data-helper object is reset before its field is cleared; the other rights objects are
   * simply dropped. boUiListener stays registered, so later gain notifications can create rights
   * objects again.
   */
  protected final void reset() {
    if (dataHelperRights != null) {
      ((BODataHelperRights) dataHelperRights).reset();
    }
    dataHelperRights = null;
    attendeeRights = null;
    assistantRights = null;
    adminRights = null;
    creatorRights = null;
    listeners.clear();
  }
}
