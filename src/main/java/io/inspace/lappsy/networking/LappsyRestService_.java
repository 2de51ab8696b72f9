/*
 * Turns intents into calls on LappsyRestService by matching the intent action against a fixed set
 * of names and unpacking the extras each method needs. The static factories hand out a
 * ServiceIntentBuilder for a Context or a support Fragment. Those intents arrive here on the
 * IntentService worker thread, one at a time. Each matched branch reads its arguments from the
 * Bundle by key and calls the parent method, which does the network work and broadcasts the
 * result.
 */
package io.inspace.lappsy.networking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

public final class LappsyRestService_ extends LappsyRestService {

	/**
	 * Returns a new ServiceIntentBuilder wrapping the given Context.
	 */
	public static ServiceIntentBuilder withContext(Context context) {
		return new ServiceIntentBuilder(context);
	}

	/**
	 * Same as withContext, but wraps a support-library Fragment.
	 */
	public static ServiceIntentBuilder withFragment(Fragment supportFragment) {
		return new ServiceIntentBuilder(supportFragment);
	}

	@Override
	public void onHandleIntent(Intent intent) {
		// The parent implementation is empty, so this call has no effect before dispatch.
		super.onHandleIntent(intent);
		// Action names are matched case-sensitively with equals, so "favoritestory",
		// "favoritestories" and "unfavoritestory" go to three different methods; an unknown or
		// null action falls through every branch, and the intent is dropped without a broadcast.
		final String action = intent.getAction();
		if ("followers".equals(action)) {
			final Bundle extras = intent.getExtras();
			// A matching action without extras is ignored. When extras exist but a key is missing,
			// getString gives null and getInt gives 0, and the call goes ahead with those values.
			if (extras!= null) {
				// The key is userId here, though the parent parameter is named id.
				super.loadFollowers(extras.getString("authToken"),extras.getInt("userId"),extras.getInt("page"));
			}
		} else {
			if ("userDetails".equals(action)) {
				final Bundle extras = intent.getExtras();
				if (extras!= null) {
					// isAppUser defaults to false when the key is absent.
					super.loadUserDetails(extras.getString("authToken"),extras.getInt("userId"),extras.getBoolean("isAppUser"));
				}
			} else {
				if ("story".equals(action)) {
					final Bundle extras = intent.getExtras();
					if (extras!= null) {
						super.loadStory(extras.getString("authToken"),extras.getInt("storyId"));
					}
				} else {
					if ("favoritestory".equals(action)) {
						final Bundle extras = intent.getExtras();
						if (extras!= null) {
							super.favoriteStory(extras.getString("authToken"),extras.getInt("storyId"));
						}
					} else {
						if ("storiesByUser".equals(action)) {
							final Bundle extras = intent.getExtras();
							if (extras!= null) {
								// This branch reads the user from the key id, not userId as in the
								// followers and follow branches.
								super.loadStoriesByUser(extras.getString("authToken"),extras.getInt("id"),extras.getInt("page"));
							}
						} else {
							if ("resetPassword".equals(action)) {
								final Bundle extras = intent.getExtras();
								if (extras!= null) {
									// Only email is read; the reset result arrives as a
									// raw_http_action broadcast.
									super.resetPassword(extras.getString("email"));
								}
							} else {
								if ("signIn".equals(action)) {
									final Bundle extras = intent.getExtras();
									if (extras!= null) {
										super.signIn(extras.getString("email"),extras.getString("password"));
									}
								} else {
									if ("followingUsers".equals(action)) {
										final Bundle extras = intent.getExtras();
										if (extras!= null) {
											// Reads userId and page exactly like the followers
											// branch, but the parent broadcasts under
											// FOLLOWING_USERS.
											super.loadFollowingUsers(extras.getString("authToken"),extras.getInt("userId"),extras.getInt("page"));
										}
									} else {
										if ("wall".equals(action)) {
											final Bundle extras = intent.getExtras();
											if (extras!= null) {
												// With page 1 the parent clears the cached feed
												// first, so a missing page key, read as 0, fetches
												// without clearing.
												super.loadWall(extras.getString("authToken"),extras.getInt("page"));
											}
										} else {
											if ("violation".equals(action)) {
												final Bundle extras = intent.getExtras();
												if (extras!= null) {
													// The text comes from the key description and is
													// passed as the parent's violationDescription.
													super.reportViolation(extras.getString("authToken"),extras.getString("description"),extras.getInt("storyId"));
												}
											} else {
												if ("editUser".equals(action)) {
													final Bundle extras = intent.getExtras();
													if (extras!= null) {
														// The uri is read as a Parcelable; a null uri means
														// no avatar is read.
														super.editUser(extras.getString("authToken"),extras.getString("userId"),extras.getString("firstName"),extras.getString("lastName"),extras.getString("login"),extras.getString("email"),extras.getString("password"),extras.getString("passwordConfirmation"),((Uri) extras.getParcelable("uri")));
													}
												} else {
													if ("followUser".equals(action)) {
														final Bundle extras = intent.getExtras();
														if (extras!= null) {
															super.followUser(extras.getString("authToken"),extras.getInt("userId"));
														}
													} else {
														if ("activities".equals(action)) {
															final Bundle extras = intent.getExtras();
															if (extras!= null) {
																// The parent saves each activity of the page to the
																// database before the ACTIVITIES_ACTION broadcast.
																super.loadActivities(extras.getString("authToken"),extras.getInt("page"));
															}
														} else {
															if ("block".equals(action)) {
																final Bundle extras = intent.getExtras();
																if (extras!= null) {
																	super.blockStory(extras.getString("authToken"),extras.getInt("storyId"));
																}
															} else {
																if ("explore".equals(action)) {
																	final Bundle extras = intent.getExtras();
																	if (extras!= null) {
																		super.loadExplore(extras.getString("authToken"),extras.getInt("page"));
																	}
																} else {
																	if ("validateLogin".equals(action)) {
																		final Bundle extras = intent.getExtras();
																		if (extras!= null) {
																			super.validateLogin(extras.getString("login"));
																		}
																	} else {
																		if ("likes".equals(action)) {
																			final Bundle extras = intent.getExtras();
																			if (extras!= null) {
																				super.loadLikes(extras.getString("authToken"),extras.getInt("storyId"),extras.getInt("page"));
																			}
																		} else {
																			if ("signInWithFacebook".equals(action)) {
																				final Bundle extras = intent.getExtras();
																				if (extras!= null) {
																					// The Facebook token is stored under accessToken,
																					// the same key the Twitter branch uses for its
																					// token.
																					super.signInWithFacebook(extras.getString("accessToken"));
																				}
																			} else {
																				if ("signUp".equals(action)) {
																					final Bundle extras = intent.getExtras();
																					if (extras!= null) {
																						// All seven sign-up fields are separate string
																						// extras; password and passwordConfirmation are
																						// passed as given, with no check here that they
																						// match.
																						super.signUp(extras.getString("email"),extras.getString("login"),extras.getString("firstName"),extras.getString("lastName"),extras.getString("password"),extras.getString("passwordConfirmation"),((Uri) extras.getParcelable("uri")));
																					}
																				} else {
																					if ("createStory".equals(action)) {
																						final Bundle extras = intent.getExtras();
																						if (extras!= null) {
																							// Progress for this upload comes from the notifier
																							// created in the parent, not from a broadcast.
																							super.createStory(extras.getString("authToken"),extras.getInt("timeInterval"),extras.getString("message"));
																						}
																					} else {
																						if ("findFriends".equals(action)) {
																							final Bundle extras = intent.getExtras();
																							if (extras!= null) {
																								// friendUids is read with getSerializable and cast
																								// to List<String>; a stored value of another
																								// Serializable type throws ClassCastException here.
																								super.findFriends(extras.getString("authToken"),extras.getString("uid"),((List<String> ) extras.getSerializable("friendUids")),extras.getInt("page"));
																							}
																						} else {
																							if ("search".equals(action)) {
																								final Bundle extras = intent.getExtras();
																								if (extras!= null) {
																									// The query text is read from the key searchText.
																									super.search(extras.getString("authToken"),extras.getString("searchText"),extras.getInt("page"));
																								}
																							} else {
																								if ("unfollowUser".equals(action)) {
																									final Bundle extras = intent.getExtras();
																									if (extras!= null) {
																										super.unfollowUser(extras.getString("authToken"),extras.getInt("userId"));
																									}
																								} else {
																									if ("signInWithTwitter".equals(action)) {
																										final Bundle extras = intent.getExtras();
																										if (extras!= null) {
																											// A missing Twitter credential reaches
																											// signInWithTwitter as null.
																											super.signInWithTwitter(extras.getString("accessToken"),extras.getString("accessSecret"));
																										}
																									} else {
																										if ("favoritestories".equals(action)) {
																											final Bundle extras = intent.getExtras();
																											if (extras!= null) {
																												super.loadFavoriteStories(extras.getString("authToken"),extras.getInt("page"));
																											}
																										} else {
																											if ("unfavoritestory".equals(action)) {
																												final Bundle extras = intent.getExtras();
																												if (extras!= null) {
																													// This is the last branch; an action that reaches
																													// past it does nothing.
																													super.unfavoriteStory(extras.getString("authToken"),extras.getInt("storyId"));
																												}
																											}
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

}
