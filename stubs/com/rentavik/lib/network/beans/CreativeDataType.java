// Stand-in for the Rentavik SDK's CreativeDataType (not in the tree): kinds of creative named by the response's dataType.
package com.rentavik.lib.network.beans;

public enum CreativeDataType {
	OfferWall
}
