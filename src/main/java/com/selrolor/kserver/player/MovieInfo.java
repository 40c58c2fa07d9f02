package com.selrolor.kserver.player;

/** An entry of the remote player's movie list (the list is only counted). */
public class MovieInfo {
}
