/*
 * A mutable record of a game role's state, reported together with a SubmitType that tags the event
 * it belongs to. The record holds the server, role identity and gender, balance, VIP and role
 * levels, creation time, SDK user id, party, power, profession and a friend list. Every member is
 * a plain field with setters and mostly matching getters, and there is no validation or copying. A
 * fresh instance holds null for every object field, including the two enums, and zero for the
 * numbers.
 */
package com.teldanex.proxy.classs;

/**
 * 角色信息
 */

public class RoleInfo {

    /**
     * Unknow is a declared value but not the default: a new RoleInfo has a null submitType until
     * setSubmitType is called.
     */
    public enum SubmitType {
        Unknow, CreateRole, LevelUp, EnterGame
    }

    /**
     * As with SubmitType, an unset gender reads as null, not Unknow.
     */
    public enum Gender {
        Unknow, Male, Female
    }

    private SubmitType submitType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private Gender gender;
    /**
     * Held as a long, so large coin counts fit without int overflow; getGameBalance returns it.
     */
    private long balance;
    private int vipLevel;
    private int roleLevel;
    /**
     * Stored as a raw long with no unit or conversion applied in this class.
     */
    private long roleCreateTime;
    /**
     * A plain string copied in by the caller; nothing here links it to roleID or checks that it is
     * present.
     */
    private String sdkUID;
    private String partyID;
    private String partyName;
    private String partyRoleID;
    private String partyRoleName;
    /**
     * A long like balance, so values past the int range are kept.
     */
    private long power;
    private String professionID;
    private String professionName;
    /**
     * One string as given; any list format is up to the code that fills it, since nothing here
     * splits or parses it.
     */
    private String friendList;

    public SubmitType getSubmitType() {
        return submitType;
    }

    public void setSubmitType(SubmitType submitType) {
        this.submitType = submitType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * The game's coin balance, set by setBalance.
     */
    public long getGameBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getSdkUID() {
        return sdkUID;
    }

    public void setSdkUID(String sdkUID) {
        this.sdkUID = sdkUID;
    }

    public String getPartyID() {
        return partyID;
    }

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyRoleID(String partyRoleID) {
        this.partyRoleID = partyRoleID;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public long getPower() {
        return power;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public String getProfessionID() {
        return professionID;
    }

    public void setProfessionID(String professionID) {
        this.professionID = professionID;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public void setFriendList(String friendList) {
        this.friendList = friendList;
    }
}
