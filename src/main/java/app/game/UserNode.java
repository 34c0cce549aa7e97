/*
 * Serializable holder for a user's name and id, carried inside a ScoreNode. Its toString supplies
 * the user part of ScoreNode.toString.
 */
package app.game;

import java.io.Serializable;

public class UserNode implements Serializable
{

    private String name;
    private String id;

    public String getName()
    {
        return name;
    }

    public String getId()
    {
        return id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    @Override
    public String toString()
    {
        // A field that was never set prints as "null".
        return "UserNode [name=" + name + ", id=" + id + "]";
    }

}
