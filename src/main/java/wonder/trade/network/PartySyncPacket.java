package wonder.trade.network;

import java.util.List;

import wonder.trade.client.WonderTradeScreen;

/** Server to client: the occupied slots of the party. */
public record PartySyncPacket(List<WonderTradeScreen.PartySlotData> party) {}
