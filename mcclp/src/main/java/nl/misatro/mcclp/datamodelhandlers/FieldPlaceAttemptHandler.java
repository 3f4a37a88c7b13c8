/*
 * Decides whether a player may place or remove a land protection field and, when allowed, updates
 * the shared LandProtection registry. handlePlace reads the placed block's material and
 * durability, looks up the matching FieldSettings in Configuration, rejects blocked worlds, and
 * then runs three checks: the per-player field limit, overlap with nearby fields, and WorldGuard
 * build rights. Only after all three pass does it charge the player through EconomyHandler and
 * register a new LandProtectionField. handleRemove lets the owner remove a field while in place
 * mode and may refund part of the price.
 */
package nl.misatro.mcclp.datamodelhandlers;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.util.List;

import nl.misatro.mcclp.Mcclp;
import nl.misatro.mcclp.config.Configuration;
import nl.misatro.mcclp.config.FieldSettings;
import nl.misatro.mcclp.datamodel.LandProtection;
import nl.misatro.mcclp.datamodel.LandProtectionField;
import nl.misatro.mcclp.datamodel.PlayerData;
import nl.misatro.mcclp.economy.EconomyHandler;
import nl.misatro.mcclp.messages.Messages;
import nl.misatro.mcclp.utils.Util;
import nl.riebie.mcclans.api.ClanPlayer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;

public class FieldPlaceAttemptHandler {

	/**
	 * Returns true only when a field was registered. All three checks are computed before any
	 * decision, so WorldGuard is queried even when the limit is already reached.
	 */
	public static boolean handlePlace(Player player,  Block block, boolean bypass) {
		Material material = block.getType();
		BlockState blockState = block.getState();
		MaterialData materialData = blockState.getData();
		ItemStack itemStack = materialData.toItemStack();
		// The durability separates variants of one material. The pair (material, metaData) is the
		// key for both the settings lookup and the per-player field count.
		@SuppressWarnings("deprecation")
		short metaData = itemStack.getDurability();
		
		// check if is maybe valid land control field
		if(Configuration.containsFieldSettingsForMaterial(material, metaData)){
			Location location = block.getLocation();
			// With bypass set, fields may be placed even in worlds the configuration blocks.
			if(!bypass && Configuration.isBlockedWorld(location.getWorld().getName())) {
				Messages.sendYouCannotPlaceLandControlFieldsInThisWorld(player);
				return false;
			} else {
				FieldSettings fieldSettings = Configuration.getFieldSettingsForMaterial(material, metaData);
				int maxAmountOfFields = fieldSettings.getMaxAmountOfFields();
				double price = fieldSettings.getPrice();
				int radius = fieldSettings.getRadius();
				String fieldName = fieldSettings.getFieldName();
				// check if not at maximum of same type
				boolean notAtMaxFields = notAtMaxFields(maxAmountOfFields, material, metaData, player);
				// Check there are no fields nearby where player has no access to
				boolean noFieldsNear = noFieldsNear(radius, location, player);
				
				// check worldguard
				boolean worldGuardApproves = worldGuardCheck(radius,location,player);
				
				// Bypass overrides only the field limit; overlap and WorldGuard still apply.
				// Charging comes after every check, so a rejected placement never costs money.
				if((notAtMaxFields || bypass) && noFieldsNear && worldGuardApproves) {
					// charge player when config says so
					boolean chargeResult = handleCharging(price, player, bypass);
					// A failed charge sends a message and falls through to return false without
					// registering anything.
					if(!chargeResult) {
						Messages.sendNotEnoughCurrencyToPlaceField(player, fieldName, price);
					} else {
						placeField(location, material, metaData, player, fieldName, price, bypass);
						return true;
					}
				} else if(!notAtMaxFields && !bypass){
					Messages.sendAlreadyAtMaxLandControlFields(player, fieldName, maxAmountOfFields);
				} else if(!noFieldsNear) {
					Messages.sendLandControlFieldCannotPlaceAnotherFieldTooClose(player, fieldName);
				} else if (!worldGuardApproves) {
					Messages.sendWarningMessage(player, Messages.CANNOT_PLACE_FIELD_THIS_CLOSE_TO_WG);
				}
			}
		}
		else {
			Messages.sendLandControlFieldCannotPlaceIsNotALandControlFieldBlock(player);
		}
		return false;
	}
	
	/**
	 * Returns true without charging when the economy is off or bypass is set. Otherwise it checks
	 * the balance before charging, so a player without enough currency is never charged. The
	 * player's account is looked up by name.
	 */
	private static boolean handleCharging(double price, Player player, boolean bypass) {
		boolean charging = true;
		if(Configuration.useEconomy && !bypass) {
			EconomyHandler economy = EconomyHandler.getInstance();
			String playerName = player.getName();
			boolean enoughCurrency = economy.enoughCurrency(playerName, price);
			if(enoughCurrency){
				economy.chargePlayer(playerName, price);
			} else charging=false;
		}
		return charging;
	}

	private static void placeField(Location location, Material material,
			short metaData, Player player,
			String fieldName, double price, boolean bypass) {
		// The field records its location, owner UUID, creation time in milliseconds, owner name
		// and a material name derived from the same material and durability key.
		LandProtectionField landControlField =  new LandProtectionField(location, player.getUniqueId(), System.currentTimeMillis(), player.getName(), Util.getMaterialName(material, metaData));
		ClanPlayer clanPlayer = Mcclp.getMCClansAPI().getClansInstance().getClanPlayer(player.getUniqueId());
		// When the owner is in a clan, that clan's tag is added as allowed. The clan checks in
		// LandControlHandler then let clanmates edit inside the field.
		if(clanPlayer != null && clanPlayer.isMemberOfAClan()){
			landControlField.addAllowedClan(clanPlayer.getClan().getTag());
		}
		LandProtection.addLandControlField(landControlField);
		// This uses the same condition as handleCharging, so the message says "charged" exactly
		// when money was taken.
		if(Configuration.useEconomy && !bypass)Messages.sendLandControlFieldPlacedAndCharged(player, fieldName, price);
		else Messages.sendLandControlFieldPlaced(player, fieldName);
	}

	/**
	 * The comparison is strict. With a limit of 3 and 3 existing fields of this type the result is
	 * false, and a limit of 0 always gives false.
	 */
	private static boolean notAtMaxFields(int maxAmountOfFields, Material material, short metaData, Player player) {
		boolean result = false;
		int amountOfFields = LandProtection.getAmountOfFields(player.getUniqueId(), material, metaData);
		if(amountOfFields < maxAmountOfFields) result = true;
		return result;
	}

	/**
	 * When no WorldGuard plugin is present, placement is approved. Otherwise the player must be
	 * able to build at all 13 sampled points. For a field of radius 10 at x=100, z=200 these are
	 * the centre at the block's own height, plus the corners x 90/110 and z 190/210 at block
	 * height, at y=255 and at y=0.
	 */
	private static boolean worldGuardCheck(int radius, Location placingFieldCenterLocation, Player player) {
		WorldGuardPlugin worldGuard = Mcclp.getWorldGuard();
		if(worldGuard == null) return true;
		
		// The top and bottom reference points keep the centre's x and z and change only the
		// height. The corner offsets are then applied to them.
		Location placingFieldTopCenterLocation = new Location(placingFieldCenterLocation.getWorld(), placingFieldCenterLocation.getX(), 255, placingFieldCenterLocation.getZ());
		Location placingFieldBottomCenterLocation = new Location(placingFieldCenterLocation.getWorld(), placingFieldCenterLocation.getX(), 0, placingFieldCenterLocation.getZ());

		boolean locCheck1 = worldGuard.canBuild(player, placingFieldCenterLocation);
			
		boolean locCheck2 = worldGuard.canBuild(player, Util.addToLocation(placingFieldCenterLocation, radius, radius));
		boolean locCheck3 = worldGuard.canBuild(player, Util.addToLocation(placingFieldCenterLocation, radius, -radius));
		boolean locCheck4 = worldGuard.canBuild(player, Util.addToLocation(placingFieldCenterLocation, -radius, radius));
		boolean locCheck5 = worldGuard.canBuild(player, Util.addToLocation(placingFieldCenterLocation, -radius, -radius));
			
		boolean locCheck6 = worldGuard.canBuild(player, Util.addToLocation(placingFieldTopCenterLocation, radius, radius));
		boolean locCheck7 = worldGuard.canBuild(player, Util.addToLocation(placingFieldTopCenterLocation, radius, -radius));
		boolean locCheck8 = worldGuard.canBuild(player, Util.addToLocation(placingFieldTopCenterLocation, -radius, radius));
		boolean locCheck9 = worldGuard.canBuild(player, Util.addToLocation(placingFieldTopCenterLocation, -radius, -radius));
			
		boolean locCheck10 = worldGuard.canBuild(player, Util.addToLocation(placingFieldBottomCenterLocation, radius, radius));
		boolean locCheck11 = worldGuard.canBuild(player, Util.addToLocation(placingFieldBottomCenterLocation, radius, -radius));
		boolean locCheck12 = worldGuard.canBuild(player, Util.addToLocation(placingFieldBottomCenterLocation, -radius, radius));
		boolean locCheck13 = worldGuard.canBuild(player, Util.addToLocation(placingFieldBottomCenterLocation, -radius, -radius));
	
		if(locCheck1&&locCheck2&&locCheck3&&locCheck4&&locCheck5&&locCheck6&&locCheck7&&locCheck8&&locCheck9&&locCheck10&&locCheck11&&locCheck12&&locCheck13) return true;
		return false;
	}
	
	/**
	 * Returns false as soon as any nearby field's square overlaps the new one. Against fields of
	 * strangers, the new square is widened by safetyBorder; against the player's own fields or
	 * same-clan fields, the plain squares only need to not overlap. Example with radius 5 at x=0
	 * and safetyBorder 3: the widened square spans x -8..8. A stranger's radius-5 field at x=15
	 * spans 10..20 and passes, but one at x=13 spans 8..18 and is rejected.
	 */
	private static boolean noFieldsNear(int radius, Location placingFieldCenterLocation, Player player){
		
		// get players clan
		ClanPlayer clanPlayer = Mcclp.getMCClansAPI().getClansInstance().getClanPlayer(player.getUniqueId());
		
		// create lowest and highest corner location for this field with safety border
		Location placingFieldLowestCornerLocationWithSafetyBorder = Util.addToLocation(placingFieldCenterLocation, -(radius+Configuration.safetyBorder), -(radius+Configuration.safetyBorder));
		Location placingFieldHighestCornerLocationWithSafetyBorder = Util.addToLocation(placingFieldCenterLocation, radius+Configuration.safetyBorder, radius+Configuration.safetyBorder);
		
		
		// create lowest and highes corner location for this field without safety border
		Location placingFieldLowestCornerLocationWithoutSafetyBorder = Util.addToLocation(placingFieldCenterLocation, -radius, -radius);
		Location placingFieldHighestCornerLocationWithoutSafetyBorder = Util.addToLocation(placingFieldCenterLocation, radius, radius);

		// get all Land protection fields in the area
		List<LandProtectionField> fieldsInArea = LandProtection.getLandControlFieldsWithinRadius(placingFieldCenterLocation, Configuration.cutOffDistance);
		for(LandProtectionField fieldInArea:fieldsInArea){
			
			// get clanPlayer of the field owner
			ClanPlayer fieldInAreaOwnerClanPlayer = Mcclp.getMCClansAPI().getClansInstance().getClanPlayer(fieldInArea.getOwnerUUID());
				
					// get radius of field
			int fieldInAreaRadius = fieldInArea.getFieldSettings().getRadius();
					// get center coordinates field
			Location fieldInAreaCenterLocation = fieldInArea.getLocation();
					// create lowest and highes corner location
			Location fieldInAreaLowestCornerLocation = Util.addToLocation(fieldInAreaCenterLocation, -fieldInAreaRadius, -fieldInAreaRadius);
			Location fieldInAreaHighestCornerLocation = Util.addToLocation(fieldInAreaCenterLocation, fieldInAreaRadius, fieldInAreaRadius);
			
			// fields of other players outside the own clan must keep the safety border
			boolean areSquaresOverlapping;
			// The safety border applies when the player is not the owner and the two are not in
			// the same clan. If either ClanPlayer is null or either is clanless, they count as
			// different clans.
			if(!player.getUniqueId().equals(fieldInArea.getOwnerUUID()) && (clanPlayer==null||fieldInAreaOwnerClanPlayer==null||!clanPlayer.isMemberOfAClan()||!fieldInAreaOwnerClanPlayer.isMemberOfAClan()||!clanPlayer.getClan().getTag().equals(fieldInAreaOwnerClanPlayer.getClan().getTag()))){
					areSquaresOverlapping = areSquaresOverlapping(placingFieldLowestCornerLocationWithSafetyBorder, placingFieldHighestCornerLocationWithSafetyBorder, fieldInAreaLowestCornerLocation, fieldInAreaHighestCornerLocation);
			} else {
				areSquaresOverlapping = areSquaresOverlapping(placingFieldLowestCornerLocationWithoutSafetyBorder, placingFieldHighestCornerLocationWithoutSafetyBorder, fieldInAreaLowestCornerLocation, fieldInAreaHighestCornerLocation);
			}
			
			if(areSquaresOverlapping)return false;
		}
		
		return true;
	}
	
	/**
	 * The bounds are inclusive, so squares that merely share an edge block count as overlapping.
	 * Only block X and Z are compared; height is ignored.
	 */
	private static boolean areSquaresOverlapping(Location lowestFieldCornerField1, Location highestFieldCornerField1, Location lowestFieldCornerField2, Location highestFieldCornerField2){
		
		int lowestFieldCornerField1X = lowestFieldCornerField1.getBlockX();
		int lowestFieldCornerField1Z = lowestFieldCornerField1.getBlockZ();
		int highestFieldCornerField1X = highestFieldCornerField1.getBlockX();
		int highestFieldCornerField1Z = highestFieldCornerField1.getBlockZ();
		int lowestFieldCornerField2X = lowestFieldCornerField2.getBlockX();
		int lowestFieldCornerField2Z = lowestFieldCornerField2.getBlockZ();
		int highestFieldCornerField2X = highestFieldCornerField2.getBlockX();
		int highestFieldCornerField2Z = highestFieldCornerField2.getBlockZ();
		
		if(highestFieldCornerField1Z>=lowestFieldCornerField2Z && lowestFieldCornerField1Z<=highestFieldCornerField2Z&&highestFieldCornerField1X>=lowestFieldCornerField2X&&lowestFieldCornerField1X<=highestFieldCornerField2X){
			return true;
		} else return false;
	}
	
	/**
	 * Removal requires existing PlayerData with the place state switched on, and the player must
	 * be the owner. Anything else only sends a message and returns false.
	 */
	public static boolean handleRemove(Player player, LandProtectionField landControlField) {
		boolean removalOfFieldSuccessful = false;
		String playerName = player.getName().toLowerCase();
		PlayerData playerData = LandProtection.getPlayerData(player.getUniqueId());
		if(playerData==null||!playerData.getFieldPlaceState()){
			Messages.sendYouNeedToBeInLandControlFieldPlaceModeToRemoveFields(player);
		} else {	
			if(landControlField.getOwnerUUID().equals(player.getUniqueId())){
				// The field is removed before any refund is paid.
				LandProtection.removeLandControlField(landControlField);
				removalOfFieldSuccessful = true;
				if(Configuration.useEconomy && Configuration.fieldRefundPercentage!=0){
					// The refund is a percentage of the price from the field's settings. For
					// example, a price of 200 with a refund percentage of 50 gives 200/100*50 =
					// 100.
					double refund = (landControlField.getFieldSettings().getPrice()/100)*Configuration.fieldRefundPercentage;
					EconomyHandler.getInstance().depositPlayer(playerName, refund);
					Messages.sendSuccessfullyRemovedLandProtectionFieldRefund(player, refund);
				} else Messages.sendSuccessfullyRemovedLandProtectionField(player);
			} else {
				Messages.sendYouAreNotTheOwnerOfThisLandProtectionField(player);
			}
		}	
		return removalOfFieldSuccessful;
	}

}
