package app.intercom.event2;

import event.EventPacket;

/**
 * Which handler takes a command in which call state (TimerManager takes the first match).
 * States: 0 idle, 1 trying, 2 ringing, 3 stream running (monitor or answered call), 4 playing
 * media, 7 terminating, 9 ended. Commands: 256 call, 257 monitor, 258 answer, 260 reconnect, 261 cancel,
 * 262 app invite, 263 record, 272 ack ok, 273 ack busy, 274 ack no, 288/289 open/close video,
 * 290 open door, 291 hook notify, 293 alive, 295 play media, 512 timeout.
 */
public class CommandTable {

    public static final EventPacket[] commands = {
            new EventPacket(0, 256, new IdleAppInviteHandler()),
            new EventPacket(0, 257, new IdleAppInviteHandler()),
            new EventPacket(0, 262, new IdleAppInviteHandler()),
            new EventPacket(0, 295, new IdleAppInviteHandler()),

            new EventPacket(1, 272, new TryingAckOkEventHandler()),
            new EventPacket(1, 273, new MonitorAckBusyEventHandler()),
            new EventPacket(1, 274, new MonitorAckNoHandler()),
            new EventPacket(1, 512, new TryingTimeOutEventHandler()),

            new EventPacket(2, 258, new RingAnswerEventHandler()),
            new EventPacket(2, 261, new RingCancelEventHandler()),
            new EventPacket(2, 288, new RingOpenVideoEventHandler()),
            new EventPacket(2, 289, new StreamRunningCloseVideoEventHandler()),
            new EventPacket(2, 260, new RingReconnectEventHandler()),
            new EventPacket(2, 263, new RingRecordHandler()),
            new EventPacket(2, 290, new MonitorOpenDoorEventHandler()),
            new EventPacket(2, 293, new MonitorAliveHandler()),
            new EventPacket(2, 272, new MonitorAckOkHandler()),
            new EventPacket(2, 273, new MonitorAckBusyEventHandler()),
            new EventPacket(2, 274, new MonitorAckNoHandler()),
            new EventPacket(2, 512, new RingTimeOutEventHandler()),

            new EventPacket(3, 258, new RingAnswerEventHandler()),
            new EventPacket(3, 261, new StreamRunningCancelEventHandler()),
            new EventPacket(3, 288, new StreamRunningOpenVideoHandler()),
            new EventPacket(3, 289, new StreamRunningCloseVideoEventHandler()),
            new EventPacket(3, 260, new StreamRunningReconnectEventHandler()),
            new EventPacket(3, 290, new MonitorOpenDoorEventHandler()),
            new EventPacket(3, 291, new MonitorHookNotifyEventHandler()),
            new EventPacket(3, 293, new StreamRunningAliveEventHandler()),
            new EventPacket(3, 272, new MonitorAckOkHandler()),
            new EventPacket(3, 273, new MonitorAckBusyEventHandler()),
            new EventPacket(3, 274, new StreamRunningAckNoEventHandler()),
            new EventPacket(3, 512, new StreamRunningTimeOutHandler()),

            new EventPacket(4, 261, new PlayMediaCancelHandler()),
            new EventPacket(4, 272, new MonitorAckOkHandler()),
            new EventPacket(4, 512, new StreamRunningTimeOutHandler()),

            new EventPacket(7, 272, new TerminatingAckOkEventHandler()),
            new EventPacket(7, 512, new TerminatingTimeOutEventHandler()),

            new EventPacket(9, 272, new EndAckOkEventHandler()),
    };
}
