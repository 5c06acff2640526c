/*
 * Pairs a peer's fixed server update with its changeable last update.
 */
package com.belrizo.belrizo.offline.model

data class PeerInfo (val peerServerUpdate:Long, var peerLastUpdate:Long) {

}
