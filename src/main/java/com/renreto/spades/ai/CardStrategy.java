package com.renreto.spades.ai;

import com.badlogic.gdx.utils.Array;

public class CardStrategy {
	/**
	 * Called with the dead cards as table, so the size check counts cards already played this
	 * hand. Returns null when the hand holds no hearts, and the caller then falls back to the
	 * first card.
	 */
	private Card leadCard(Array<Card> cards, Array<Card> table){
		Suit suit;
		Card returnCard = null;
		//no card played on the table
		//while at most four cards have been played, lead from hearts, then clubs, then diamonds,
		//taking the first of these suits that holds no more than two cards
		if(table.size <= 4) {
			int numCard = 0;
			suit = Suit.HEARTS;
			for(int i = 0; i < cards.size; i++) {
				if(cards.get(i).getSuit() == suit) {
					++numCard;
					returnCard = cards.get(i);
					if(numCard > 2) {
						if(suit == Suit.HEARTS) {
							suit = Suit.CLUBS;
						}
						else if(suit == Suit.CLUBS) {
							suit = Suit.DIAMONDS;
						}
						else {
							// Once diamonds also exceed two, counting goes on. numCard stays above
							// two, so the lowest-card pass below decides.
							continue;
						}
						numCard = 0;
						// Set to -1 so the loop's increment restarts the scan at index 0 for the
						// new suit.
						i = -1;
					}
				}
			}
			// When the hand lacks the suit scanned last, returnCard still holds a card of the suit
			// before, and the lowest card leads instead.
			if(numCard <= 2 && (returnCard == null || returnCard.getSuit() == suit)) {
				return returnCard;
			}
		}
		//if above condition does not meet, then lead with lowest card available
		int minOrder = 53;
		for(int i = 0; i < cards.size; i++) {
			if(cards.get(i).order < minOrder) {
				minOrder = cards.get(i).order;
				returnCard = cards.get(i);
			}
		}
		return returnCard;
	}
	/**
	 * maxOrder is the highest order on the table. Returns null when a spade is on the table or no
	 * card in hand outranks the table.
	 */
	private Card chooseBigCard(Array<Card> cards, Array<Card> table, int maxOrder, boolean condition, Array<Card> deadCards) {
		//spades mean dont use this strategy
		Card returnCard = null;
		for(int i = 0; i < table.size; i++) {
			if(table.get(i).getSuit() == Suit.SPADES) {
				return null;
			}
		}
		//if here then no spades on table
		//find the max card of the trick
		int localMaxOrder = 0;
		for(int i = 0; i < table.size; i++) {
			if(table.get(i).order > localMaxOrder) {
				localMaxOrder = table.get(i).order;
			}
		}
		//find if you are able to beat the localMax
		boolean firstCondition = false;
		for(int i = 0; i < cards.size; i++) {
			if(cards.get(i).order > localMaxOrder) {
				firstCondition = true;
			}
		}
		if(!firstCondition) { //cant beat the localMax
			return null;
		}
		else {
			//pick the card from your hand that beats the max of the trick by the smallest margin
			//before the fourth card, prefer an Ace, or a King of the suit if its Ace has already been played
			if(table.size == 3) {
				// Example: table max 20, hand orders 22 and 30, so 22 wins with margin 2.
				int minDiff = 53;
				for(int i = 0; i < cards.size; i++) {
					if(cards.get(i).order - maxOrder > 0 && cards.get(i).order - maxOrder < minDiff) {
						minDiff = cards.get(i).order - maxOrder;
						returnCard = cards.get(i);
					}
				}
				return returnCard;
			}
			else { // check for presence of ACE
				for(int i = 0; i < cards.size; i++) {
					if(cards.get(i).getRank() == Rank.ACE) {
						return cards.get(i);
					}
				}
				// check if the ACE of this suit is already played
				for(int i = 0; i < deadCards.size; i++) {
					// cards holds only lead-suit cards and is non-empty here, so cards.get(0)
					// gives the lead suit.
					if(deadCards.get(i).getRank() == Rank.ACE && deadCards.get(i).getSuit() == cards.get(0).getSuit()) {
						for(int j = 0; j < cards.size; j++) {
							if(cards.get(j).getRank() == Rank.KING) {
								return cards.get(j);
							}
						}
					}
				}
				int minDiff = 53;
				for(int i = 0; i < cards.size; i++) {
					if(cards.get(i).order > maxOrder && cards.get(i).order - maxOrder < minDiff) {
						minDiff = cards.get(i).order - maxOrder;
						returnCard = cards.get(i);
					}
				}
				return returnCard;
			}
		}
	}
	/**
	 * Returns the lowest order in the hand, or null on an empty hand.
	 */
	private Card lowestTrickCard(Array<Card> cards, Array<Card> table, int maxOrder, Array<Card> deadCards) {
		int minOrder = 53;
		Card returnCard = null;
		for(int i = 0; i < cards.size; i++) {
			if(cards.get(i).order < minOrder) {
				returnCard = cards.get(i);
				minOrder = cards.get(i).order ;
			}
		}
		return returnCard;
	}
	/**
	 * Null when the hand has no spade.
	 */
	private Card lowestSpade(Array<Card> cards, Array<Card> table, Array<Card> deadCards) {
		//choose the lowest spade of your choice
		int minOrder = 53;
		Card returnCard = null;
		for(int i = 0; i < cards.size; i++) {
			if(cards.get(i).getSuit() == Suit.SPADES) {
				if(cards.get(i).order < minOrder) {
					returnCard = cards.get(i);
					minOrder = cards.get(i).order;
				}
			}
		}
		return returnCard;
	}
	private Card lowestCard(Array<Card> cards) {
		Card returnCard = null;
		int values = 53;
		for(int i = 0; i < cards.size; i++) {
			if(cards.get(i).order < values) {
				values = cards.get(i).order;
				returnCard = cards.get(i);
			}
		}
		return returnCard;
	}
	/**
	 * Returns false when playerCode has no card on the table. A non-spade counts only if it sits
	 * at index 0. Comparing a card with itself never fails the check, since its order is not
	 * greater than itself.
	 */
	private boolean isTopCard(Array<Card> table, Array<Card> cards, String playerCode ) {
		//a spade of the player is top if no higher spade is on the table
		//any other card of the player is top only if it was led and no spade or higher card followed
		for(int i = 0; i < table.size; i++) {
			if(table.get(i).code.equals(playerCode)) {
				if(table.get(i).getSuit() == Suit.SPADES) {
					for(int j = 0; j < table.size; j++) {
						//if in same suit but higher number exists
						if(table.get(j).getSuit() == table.get(i).getSuit() && table.get(j).getOrder() > table.get(i).getOrder()) {
							return false;
						}
					}
					return true;
				}
				else {
					if(i == 0) {
						for(int j = 0; j < table.size; j++) {
							//if a spade has shown up
							if(table.get(j).getSuit() == Suit.SPADES) {
								return false;
							}
							//if a higher number exists
							if(table.get(j).getOrder() > table.get(i).getOrder()) {
								return false;
							}
						}
						return true;
					}
					else {
						return false;
					}
					
				}
				
			}
		}
		return false;
	}
	/**
	 * tableMax spans all suits, so the spade must outrank the highest order on the table whatever
	 * its suit. Returns null when no spade does.
	 */
	private Card cutWithSpade(Array<Card> cards, Array<Card> table) {
		//find table max and easiest spade to beat table max
		int tableMax = 0;
		for(int i = 0; i < table.size; i++) {
			if(table.get(i).order > tableMax) {
				tableMax = table.get(i).order;
			}
		}
		//now to find the card  that can beat this max and is easiest to do so
		int minDiff = 53;
		Card returnCard = null;
		for(int i = 0; i < cards.size; i++) {
			if(cards.get(i).getSuit() == Suit.SPADES && cards.get(i).order > tableMax) {
				if(cards.get(i).order - tableMax < minDiff) {
					minDiff = cards.get(i).order - tableMax;
					returnCard = cards.get(i);
				}
			}
		}
		return returnCard;
		
	}
	/**
	 * Returns the first match in hand order, not the lowest. With a null suit, non-spades are
	 * tried before spades.
	 */
	private Card lowerCardOfSuit(Array<Card> cards, String playerCode, Array<Card> table, Suit suit) {
		//give the first card of that suit whose value is lower than the player's card on the table
		Card playerCard = null;
		for(int i = 0; i < table.size; i++) {
			if(table.get(i).code.equals(playerCode)) {
				playerCard = table.get(i);
			}
		}
		if(suit == null) {
			if(playerCard == null) {
				return null;
			}
			for(int i = 0; i < cards.size; i++) {
				if(cards.get(i).getSuit() != Suit.SPADES) {
					if(cards.get(i).getOrder() < playerCard.getOrder() ) {
						return cards.get(i);
					}
				}
			}
			for(int i = 0; i < cards.size; i++) {
				if(cards.get(i).getOrder() < playerCard.getOrder()) {
					return cards.get(i);
				}
			}
			return null;
		}
		for(int i = 0; i < cards.size; i++) {
			if(cards.get(i).getSuit() == suit) {
				if(cards.get(i).getOrder() < playerCard.getOrder()) {
					return cards.get(i);
				}
			}
		}
		return null;
	}
	/**
	 * Keeps the last card in hand whose order is below 53; null on an empty hand.
	 */
	private Card anyCard(Array <Card> cards) {
		Card returnCard = null;
		//take the last card of the hand
		for(int i = 0; i < cards.size; i++) {
			if(cards.get(i).order < 53) {
				returnCard = cards.get(i);
			}
		}
		return returnCard;
	}
	

	
	/**
	 * If every branch yields null, the first card in hand is played. Null comes back only for an
	 * empty hand.
	 */
	public Card chooseCard(Array<Card> cards, Array<Card> table, Array<Card> deadCards, String playerCode) {
		Card returnCard = null; 
		if(table.size == 0) {
			// deadCards is passed in as leadCard's table argument.
			returnCard = leadCard(cards, deadCards);
			if(returnCard != null) {
				return returnCard;
			}
		}
		else {
			//see what suit lead, if you can play it and respond accordingly, if card can be played repsond with it
			
			//there is a card on table
				int tableMax = 0;
				// Holds only lead-suit cards, and stays empty when the hand has none.
				Array<Card> validCards = new Array<Card>();
				//set the max of table
				for(int i = 0; i < table.size; i++) {
					if(table.get(i).order > tableMax) {
						tableMax = table.get(i).order;
					}
				}
				//set which suit card you can play
				Suit suitLead = table.get(0).getSuit();
				boolean suitUsed = false;
				//check in your hand if you have that suit
				for(int i = 0; i < cards.size; i++) {
					if(cards.get(i).getSuit() == suitLead) {
						suitUsed = true;
					}
				}
				if(suitUsed) {
					//add your valid cards 
					for(int i = 0; i < cards.size; i++) {
						if(cards.get(i).getSuit() == suitLead) {
							validCards.add(cards.get(i));
						}
					}
				}
				// A single card of the lead suit is forced.
				if(validCards.size == 1) {
					return validCards.get(0);
				}
				// True whenever all table cards share one suit, whatever that suit is. A lone
				// table card counts as one suit.
				boolean allSpade = true;
				for(int i = 0; i < table.size - 1; i++) {
					if(table.get(i).getSuit() != table.get(i + 1).getSuit()) {
						allSpade = false;
						break;
					}
				}
				// chooseBigCard gives up when a spade is on the table, so the lowest lead-suit
				// card is then played.
				if(!allSpade) { //if this is false, then the cards on table are not all of one suit
					if(suitUsed) {
						//beat the tablemax by minimum
						//if cant be beaten, play the lowest card of the suit
						Card playerCard = chooseBigCard(validCards, table, tableMax, allSpade, deadCards);
						if(playerCard != null) {
							return playerCard;
						}
						playerCard = lowestTrickCard(validCards, table, tableMax, deadCards);
						if(playerCard != null) {
							return playerCard;
						}
						
					}
					else { 
						//see if you have a spade, then see if its possible to beat table with that spade
						//if yes cut, with lowest of spade
						//or else give card any card
						Card playerCard = cutWithSpade(cards,table);
						if(playerCard != null) {
							return playerCard;
						}
						//if it cannot be done, then return any card
						return anyCard(cards);
					}
				}
				else { // if here then all cards on table are of one suit
					if(suitUsed) {
						//see if you are top card
						if(isTopCard(table, cards, playerCode)) {
							//see then if there is any card of same suit but less value, if yes, play that
							//if not, try to beat the tablemax, else play the lowest card of the suit
							Card playerCard = lowerCardOfSuit(validCards, playerCode, table, suitLead);
							if(playerCard == null) {
								playerCard = chooseBigCard(validCards, table, tableMax, allSpade, deadCards);
								if(playerCard != null) {
									return playerCard;
								}
								playerCard = lowestTrickCard(validCards, table, tableMax, deadCards);
								if(playerCard != null) {
									return playerCard;
								}
							}
							else {
								return playerCard;
							}
						}
						else {
							Card playerCard = chooseBigCard(validCards, table, tableMax, allSpade, deadCards);
							if(playerCard != null) {
								return playerCard;
							}
							playerCard = lowestTrickCard(validCards, table, tableMax, deadCards);
							if(playerCard != null) {
								return playerCard;
							}
						}
					}
					else {
						// Void in a one-suit trick: play the lowest spade, else the lowest card.
						Card playerCard = lowestSpade(cards, table, deadCards);
						if(playerCard != null) {
							return playerCard;
						}
						playerCard = lowestCard(cards);
						if(playerCard != null) {
							return playerCard;
						}
					}
				}
				
			
		}	
		
		if(cards.size == 0) {
			return null;
		}
		else {
			return cards.get(0);
		}
	}
}
