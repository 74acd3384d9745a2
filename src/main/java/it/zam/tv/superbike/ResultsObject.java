/*
 * Holds one finisher row for ResultsAdapter: rider, flag name, bike, points and a position number
 * that starts at 1.
 */
package it.zam.tv.superbike;

public class ResultsObject{ 
  private String winner;
  private String flag;
  private String moto;
  private String punti;
  private int counter;
  

  

  public ResultsObject(String winner, String flag, int counter, String moto, String punti) { 
	  // positions are shown starting from 1
	  this.counter = counter+1;
	  this.winner = winner;
	  this.flag = flag;
	  this.moto = moto;
	  this.punti = punti;
	  
	  
  } 



  /**
   * Returns one more than the list index passed in; index 0 gives 1.
   */
  public int getcounter() { 
      return counter; 
  } 
  

  public String getWinner() { 
	  return winner; 
  } 

  public String getFlag() { 
      return flag; 
  } 

  public String getMoto() { 
      return moto; 
  } 
  
  public String getPunti() { 
	  return punti; 
} 
  

}
