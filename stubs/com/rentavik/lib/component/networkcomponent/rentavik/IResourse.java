// Stand-in for the Rentavik SDK's IResourse (not in the tree): a source of resources by link.
package com.rentavik.lib.component.networkcomponent.rentavik;

interface IResourse<T> {
	T getResource(String resourceLink);
}
