/*
 * Serializable record tying a user, an app and a score together; toString prints all three.
 */
package app.game;

import java.io.Serializable;

public class ScoreNode implements Serializable
{
    private UserNode userNode;
    /**
     * The score is stored as text, not as a number.
     */
    private String score;
    
    private AppNode appNode;
    
    public UserNode getUserNode()
    {
        return userNode;
    }
    public void setUserNode(UserNode userNode)
    {
        this.userNode = userNode;
    }
    public String getScore()
    {
        return score;
    }
    public void setScore(String score)
    {
        this.score = score;
    }
    public void setAppNode(AppNode appNode)
    {
        this.appNode = appNode;
        
    }
    
    @Override
    public String toString()
    {
        // AppNode has no toString of its own, so it prints in the default class-name-and-hash
        // form. UserNode prints its name and id.
        return "ScoreNode [userNode=" + userNode + ", score=" + score + ", appNode=" + appNode + "]";
    }
    
}
