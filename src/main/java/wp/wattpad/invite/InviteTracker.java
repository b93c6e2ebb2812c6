package wp.wattpad.invite;

import wp.wattpad.invite.channel.InviteChannel;

/**
 * Remembers the kind of the invite the user started last.
 */
public class InviteTracker {

    private volatile InviteChannel.Type inviteType;

    public void setInviteType(InviteChannel.Type inviteType) {
        this.inviteType = inviteType;
    }
}
