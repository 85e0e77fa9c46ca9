/*
 * Six constants with no fields or methods, so their declaration order fixes each constant's
 * ordinal value.
 */
package us.zoom.sdk;

public enum ChatMessageType {
    ZoomSDKChatMessageType_To_None,
    ZoomSDKChatMessageType_To_All,
    ZoomSDKChatMessageType_To_All_Panelist,
    ZoomSDKChatMessageType_To_Individual_Panelist,
    ZoomSDKChatMessageType_To_Individual,
    ZoomSDKChatMessageType_To_WaitingRoomUsers
}
